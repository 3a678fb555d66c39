/*
 * All four logging methods have empty bodies, so every call does nothing, whatever tag or message
 * is passed.
 */
package com.media.videoplayer.util;

public final class Log {

    private static final String TAG = "MusicApp";
    private static final boolean DEBUG = false;

    public static void logDebug(String message) {
    }

    public static void logDebugTagged(String tag, String message) {
    }

    public static void logError(String message) {
    }

    public static void logErrorTagged(String tag, String message) {
    }
}
