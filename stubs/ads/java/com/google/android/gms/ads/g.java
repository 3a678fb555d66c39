// Stand-in for the mobile ads SDK's ad size: a() gives the adaptive banner size for a width in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    private final int width;

    private g(int width) {
        this.width = width;
    }

    public static g a(Context context, int width) {
        return new g(width);
    }

    public int getWidth() {
        return width;
    }
}
