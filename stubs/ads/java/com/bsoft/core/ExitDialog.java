// Stand-in for the ad library's exit dialog: a plain exit question, no ad; Exit runs the callback.
package com.bsoft.core;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public class ExitDialog {
    private final Builder builder;

    private ExitDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * Shows the question and returns true.
     */
    public boolean show() {
        new AlertDialog.Builder(builder.activity)
                .setMessage("Exit the app?")
                .setCancelable(builder.cancelable)
                .setPositiveButton("Exit", (dialog, which) -> builder.onExit.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private final Runnable onExit;
        private boolean cancelable = true;

        /**
         * nativeAdId is ignored and setShowRating has no effect in this stub, so no ad or rating
         * appears, unlike the library's dialog.
         */
        public Builder(Activity activity, String nativeAdId, Runnable onExit) {
            this.activity = activity;
            this.onExit = onExit;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShowRating(boolean showRating) {
            return this;
        }

        public ExitDialog build() {
            return new ExitDialog(this);
        }
    }
}
