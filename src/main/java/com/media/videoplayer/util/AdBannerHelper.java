/*
 * Initializes the Mobile Ads SDK and places an anchored adaptive banner into a given container,
 * sizing it to the full screen width in the current orientation.
 */
package com.media.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AdBannerHelper {

    public static void initialize(Context context){
        // The completion callback is empty, so nothing waits for or checks the initialization
        // result.
        MobileAds.initialize(context, initializationStatus -> {
        });
    }

    public static void showBanner(Activity activity, String unitID, FrameLayout container){
        AdView adView = new AdView(activity);
        adView.setAdUnitId(unitID);

        // The view joins the container before its size is set and before adView.loadAd receives the
        // request.
        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(createAdSize(activity));
        adView.loadAd(adRequest);
    }

    private static AdSize createAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width in dp
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }
}
