/*
 * Reads and writes the speed and pitch that ExoPlayerActivity turns into PlaybackParameters.
 */
package com.media.videoplayer.util;

import android.content.Context;

/**
 * Playback speed and pitch, 1.0 by default, kept in the default preferences.
 */
public class PlaybackPrefs {

    public static float getPlaybackSpeed(Context context) {
        return AppUtils.getDefaultPrefs(context).getFloat(Constants.PLAYBACK_SPEED, 1.0f);
    }

    public static void setPlaybackSpeed(Context context, float speed) {
        // apply updates the in-memory values at once and writes the file later, so a getter called
        // right after already sees the new speed.
        AppUtils.getDefaultPrefs(context).edit().putFloat(Constants.PLAYBACK_SPEED, speed).apply();
    }

    public static float getPitchSpeed(Context context) {
        return AppUtils.getDefaultPrefs(context).getFloat(Constants.PITCH_SPEED, 1.0f);
    }

    public static void setPitchSpeed(Context context, float pitch) {
        AppUtils.getDefaultPrefs(context).edit().putFloat(Constants.PITCH_SPEED, pitch).apply();
    }
}
