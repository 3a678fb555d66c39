package com.makeramen.roundedimageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept only in source; the values 0 to 3 serve compile-time checks.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface b {
    int X = 0;
    int Y = 1;
    int Z = 2;
    int a0 = 3;
}
