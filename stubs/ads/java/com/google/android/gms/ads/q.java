// Stand-in for the mobile ads SDK's entry point (initialize): ads are not rebuilt.
package com.google.android.gms.ads;

import android.content.Context;

public class q {

    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object status);
    }

    public static void g(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(null);
    }
}
