// Stand-in for the mobile ads SDK's entry point (initialize): ads are not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Called at once with a null status; the SDK hands the listener a real
        // InitializationStatus.
        listener.onInitializationComplete(null);
    }
}
