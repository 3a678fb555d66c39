package com.media.videoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.q;

public class AdBannerHelper {

    public static void initialize(Context context){
        // The callback ignores the status it receives.
        q.g(context, initializationStatus -> {
        });
    }

    public static void showBanner(Activity activity, String unitID, FrameLayout container){
        AdView adView = new AdView(activity);
        adView.setAdUnitId(unitID);

        // The view joins the container before its size is set and before adView.c receives the
        // request.
        container.addView(adView);
        com.google.android.gms.ads.f adRequest = new com.google.android.gms.ads.f.a().f();
        adView.setAdSize(createAdSize(activity));
        adView.c(adRequest);
    }

    private static com.google.android.gms.ads.g createAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Example: 1080 px wide at density 2.625 gives 411.43, and the int cast truncates it to
        // 411 dp.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Banner width in dp
        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.g.a(activity, adWidth);
    }
}
