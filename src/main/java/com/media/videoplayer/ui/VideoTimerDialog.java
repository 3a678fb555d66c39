/*
 * Sets a sleep timer in whole minutes, up to 180, with a seek bar, plus and minus buttons and an
 * on/off switch. Turning the switch on stores the minutes and the start time in default
 * preferences and locks the seek bar; turning it off clears them. On reopening, the remaining
 * minutes are worked out from the stored start time. Each switch change calls back the host
 * activity, which must implement TimerChangedListener.
 */
package com.media.videoplayer.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.media.hd.videoplayer.R;
import com.media.videoplayer.util.AppUtils;

public class VideoTimerDialog extends DialogFragment {

    private TimerChangedListener listener;

    /**
     * The seek bar is locked while the timer runs so the stored countdown cannot be edited; the
     * minutes saved are whatever the bar shows at that moment.
     */
    private void saveTimerState(AppCompatSeekBar timerSeekBar, SharedPreferences sp, CompoundButton compoundButton, boolean isEnabled) {
        timerSeekBar.setEnabled(!isEnabled);
        int time = timerSeekBar.getProgress();
        SharedPreferences.Editor editor = sp.edit();
        if (isEnabled) {
            editor.putBoolean("pref_enable_video_timer", true);
            editor.putInt("pref_video_time_countdown", time);
            // Wall-clock start in milliseconds, later used to subtract elapsed minutes when the
            // dialog is reopened.
            editor.putLong("pref_video_start_timer", System.currentTimeMillis());
            editor.apply();
        } else {
            editor.putBoolean("pref_enable_video_timer", false);
            editor.putLong("pref_video_start_timer", 0);
            editor.putInt("pref_video_time_countdown", 0);
            editor.apply();
        }

        if (listener != null) {
            listener.onTimerChanged();
        }
    }

    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SharedPreferences sp = AppUtils.getDefaultPrefs(getContext());
        boolean isEnabledTimer = sp.getBoolean(
                "pref_enable_video_timer", false
        );

        int timerCount = sp.getInt(
                "pref_video_time_countdown", 0
        );

        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_video_timer, null);
        //Seek bar
        AppCompatSeekBar seekBar = view.findViewById(R.id.seek_bar_timer);
        seekBar.setMax(180);
        // Default of 5 minutes; it is set before the change listener is attached, so the label for
        // this case is written by hand below.
        seekBar.setProgress(5);
        //Text
        TextView textTimer = view.findViewById(R.id.text_timer);
        //Check
        SwitchMaterial compatTimer = view.findViewById(R.id.btn_enable_timer);
        if (isEnabledTimer) {
            compatTimer.setChecked(true);
            seekBar.setEnabled(false);
            //Start timer
            long startTimer = sp.getLong("pref_video_start_timer", 0);
            if (startTimer > 0) {
                //(Duration millis to minute)
                timerCount -= (int) ((System.currentTimeMillis() - startTimer) / (60 * 1000));
            }
            if (timerCount > 0) {
                seekBar.setProgress(timerCount);
                textTimer.setText(getString(R.string.text_time_minute) + " " + timerCount + " " + getString(R.string.minutes));
            } else {
                textTimer.setText(getString(R.string.text_time_minute) + " " + 5 + " " + getString(R.string.minutes));
                seekBar.setEnabled(true);
            }
        } else {
            textTimer.setText(getString(R.string.text_time_minute) + " " + 5 + " " + getString(R.string.minutes));
            seekBar.setEnabled(true);
        }
        // Check timer seek bar have value
        if (seekBar.getProgress() > 0) {
            compatTimer.setEnabled(true);
        } else {
            compatTimer.setEnabled(false);
        }
        // Attached after the setChecked call above, so restoring the checked state does not save
        // anything again or call the listener.
        compatTimer.setOnCheckedChangeListener((compoundButton, isEnabled) -> saveTimerState(seekBar, sp, compoundButton, isEnabled));
        // Set seek bar listener
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress > 0) {
                    compatTimer.setEnabled(true);
                    textTimer.setText(getString(R.string.text_time_minute) + " " + progress + " " + getString(R.string.minutes));
                } else {
                    compatTimer.setEnabled(false);
                    textTimer.setText(R.string.msg_set_timer);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        view.findViewById(R.id.btn_add_one).setOnClickListener(v -> {
            int progress = seekBar.getProgress();
            // The buttons do nothing while the timer is on, and stay within 0 to 180.
            if (!compatTimer.isChecked()) {
                if (progress < 180) {
                    seekBar.setProgress(progress + 1);
                }
            }
        });
        view.findViewById(R.id.btn_remove_one).setOnClickListener(v -> {
            int progress = seekBar.getProgress();
            if (!compatTimer.isChecked()) {
                if (progress > 0) {
                    seekBar.setProgress(progress - 1);
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setView(view);
        Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host throws here when the
        // dialog attaches.
        if (context instanceof TimerChangedListener) {
            listener = (TimerChangedListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement VideoTimerDialog.OnTimerChangedListener");
        }
    }

    public interface TimerChangedListener {
        void onTimerChanged();
    }
}
