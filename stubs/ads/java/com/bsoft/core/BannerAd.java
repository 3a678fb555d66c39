// Stand-in for the ad library's banner: ads are not rebuilt, so load() shows nothing.
package com.bsoft.core;

import android.app.Activity;
import android.view.ViewGroup;

public class BannerAd {

    /**
     * Activity and container are ignored here, so nothing reaches the container, unlike the
     * library's banner.
     */
    public static BannerAd with(Activity activity, ViewGroup container) {
        return new BannerAd();
    }

    public BannerAd setAdUnitId(String adUnitId) {
        return this;
    }

    public void load() {
    }
}
