/*
 * Static helpers: default preferences, duration text, forcing the soft keyboard and opening a
 * store page.
 */
package com.media.videoplayer.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;

public class AppUtils {

    /**
     * Every preference in the app goes through this one default file, so ExoPlayerActivity,
     * PlaybackPrefs and VideoRepository share values.
     */
    public static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * "mm:ss" under an hour, "h:mm:ss" from an hour on: 65000 gives "01:05", 3725000 "1:02:05".
     */
    public static String formatDuration(long millis) {
        // Integer division drops the remainder, so 59999 ms shows as 00:59.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Only reached below 3600 s, so minutes stay under 60 here.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput hides the keyboard if it is already showing, so a second call hides
            // it again.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Opens the store page of packageName in a market app, or on the web when no market app answers.
     */
    public static void openMarketDetails(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
