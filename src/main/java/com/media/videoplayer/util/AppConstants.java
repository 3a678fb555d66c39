/*
 * Fixed numeric limits and an identifier string, declared as public static final compile-time
 * constants. Classes that read them copy the values in at compile time, so those classes must be
 * rebuilt after a change.
 */
package com.media.videoplayer.util;

public class AppConstants {
    public static final String APPLICATION_ID = "com.editor.mp3.cutter.ringtone.video.maker.trimmer";

    public static final int MAX_CLIP_SECONDS = 180;

    public static final int MIN_CLIP_SECONDS = 5;

    public static final int WAVEFORM_PADDING = 25;

    public static final int WAVEFORM_WIDTH = 400;

    public static final int WAVEFORM_HEIGHT = 100;

    public static final int SEEK_STEP_SECONDS = 5;

    public static final int MODE_NONE = 0;

    public static final int MODE_ONE = 1;

    public static final int FADE_SECONDS = 20;

    public static final int FADE_STEP = 30;
}
