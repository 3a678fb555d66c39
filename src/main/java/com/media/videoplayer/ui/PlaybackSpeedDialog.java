/*
 * Lets the user pick a playback speed from 0.25x to 4.00x with a seek bar, step buttons and a
 * reset button, saving each committed value through PlaybackPrefs and reporting it to the host
 * activity. The host must implement SpeedChangedListener, which onAttach checks. Dragging only
 * updates the label until the finger lifts; the step and reset buttons save and report at once.
 */
package com.media.videoplayer.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.media.hd.videoplayer.R;
import com.media.videoplayer.util.PlaybackPrefs;

public class PlaybackSpeedDialog extends DialogFragment {

    private SpeedChangedListener listener;

    public static PlaybackSpeedDialog newInstance() {
        return new PlaybackSpeedDialog();
    }

    private void notifySpeedChanged(float speed) {
        if (listener != null) {
            listener.onSpeedChanged(speed);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_playback_speed, null);
        TextView tvSpeed = view.findViewById(R.id.text_speed);
        float speed = PlaybackPrefs.getPlaybackSpeed(getContext());
        tvSpeed.setText(String.format("%sx", speed));

        SeekBar seekBar = view.findViewById(R.id.seek_bar_speed);
        // Progress 0 to 375 maps to speed (progress + 25) / 100, so the bar covers 0.25x to 4.00x.
        seekBar.setMax(375); // 400 - 25
        // Inverse of that mapping, for example a saved 1.0x gives progress 75.
        seekBar.setProgress((int) (speed * 100) - 25);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for setProgress calls from the buttons, so the label follows every
                // change.
                float realSpeed = ((float) (progress + 25)) / 100;
                tvSpeed.setText(String.format("%sx", realSpeed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The speed is saved and reported only when a drag ends, not on every intermediate
                // position.
                float currentSpeed = ((float) (seekBar.getProgress() + 25)) / 100;
                PlaybackPrefs.setPlaybackSpeed(getContext(), currentSpeed);
                notifySpeedChanged(currentSpeed);
            }
        });
        view.findViewById(R.id.btn_increase_speed).setOnClickListener(v -> increaseSpeed(seekBar, v));
        view.findViewById(R.id.btn_reduce_speed).setOnClickListener(v -> reduceSpeed(seekBar, v));
        view.findViewById(R.id.btn_reset).setOnClickListener(v -> resetSpeed(seekBar, v));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    private void increaseSpeed(SeekBar seekBar, View view) {
        // Works in hundredths: a value off the 0.05 grid is first snapped down, then one step is
        // added, so 1.03x becomes 1.05x and 1.05x becomes 1.10x, capped at 4.00x.
        int progress = seekBar.getProgress() + 25;
        if (progress < 400) {
            if (progress % 5 != 0) {
                progress -= progress % 5;
            }
            progress += 5;
            if (progress > 400) {
                progress = 400;
            }
            seekBar.setProgress(progress - 25);
            float currentSpeed = ((float) progress) / 100;
            PlaybackPrefs.setPlaybackSpeed(getContext(), currentSpeed);
            notifySpeedChanged(currentSpeed);
        }
    }

    private void reduceSpeed(SeekBar seekBar, View view) {
        int progress = seekBar.getProgress() + 25;
        if (progress > 25) {
            // An off-grid value only snaps down, so 1.03x becomes 1.00x, while an on-grid 1.05x
            // drops a full step to 1.00x; the floor is 0.25x.
            if (progress % 5 != 0) {
                progress -= progress % 5;
            } else {
                progress -= 5;
            }

            if (progress < 25) {
                progress = 25;
            }
            seekBar.setProgress(progress - 25);
            float currentSpeed = ((float) progress) / 100;
            PlaybackPrefs.setPlaybackSpeed(getContext(), currentSpeed);
            notifySpeedChanged(currentSpeed);
        }
    }

    private void resetSpeed(SeekBar seekBar, View view) {
        // Progress 75 is the 1.00x position.
        seekBar.setProgress(75);
        PlaybackPrefs.setPlaybackSpeed(getContext(), 1);
        notifySpeedChanged(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host throws here when the
        // dialog attaches.
        if (context instanceof SpeedChangedListener) {
            listener = (SpeedChangedListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement PlaybackSpeedDialog.OnSpeedChangedListener");
        }
    }

    public interface SpeedChangedListener {
        void onSpeedChanged(float speed);
    }
}
