/*
 * Compile-time constants for a release build: debug off, plus the application id and version code
 * and name.
 */
package com.media.videoplayer;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.media.hd.videoplayer";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.2";
}
