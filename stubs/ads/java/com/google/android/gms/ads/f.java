// Stand-in for the mobile ads SDK's ad request and its builder (a, build as f()).
package com.google.android.gms.ads;

public class f {

    public static class a {
        public f f() {
            return new f();
        }
    }
}
