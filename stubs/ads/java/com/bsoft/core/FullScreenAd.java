// Stand-in for the ad library's full-screen ad: ads are not rebuilt, so nothing ever shows.
package com.bsoft.core;

import android.content.Context;

public class FullScreenAd {

    public static void init(Context context, String adUnitId) {
    }

    public static void show(int percent) {
    }

    public static void release() {
    }
}
