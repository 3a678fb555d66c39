/*
 * Lets the user set a pitch speed with a seek bar read in tenths, saves it through PlaybackPrefs
 * and reports it to the host activity. The label follows the bar while dragging, but the value is
 * only stored and reported when the drag ends or when reset is pressed. onAttach requires the
 * activity to implement OnPitchSpeedChangedListener.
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

public class PitchSpeedDialog extends DialogFragment {

    private OnPitchSpeedChangedListener listener;

    private void resetPitch(SeekBar seekBar, View view) {
        // Progress 10 is 1.0 under the tenths mapping. Setting it also fires onProgressChanged,
        // which updates the label.
        seekBar.setProgress(10);
        PlaybackPrefs.setPitchSpeed(getContext(), 1.0f);
        notifyPitchChanged(1.0f);
    }

    public static PitchSpeedDialog newInstance() {
        return new PitchSpeedDialog();
    }

    /**
     * listener is set in onAttach, so the null check only matters before attach.
     */
    private void notifyPitchChanged(float speed) {
        if (listener != null) {
            listener.onPitchSpeedChanged(speed);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_pitch_speed, null);
        final TextView speedText = view.findViewById(R.id.text_speed);
        final float speed = PlaybackPrefs.getPitchSpeed(getContext());
        speedText.setText(String.format("Pitch %s", speed));
        final SeekBar seekBar = view.findViewById(R.id.seek_bar_speed);
        // With a 0 to 30 range read as tenths and 0 raised to 1, the pitch runs from 0.1 to 3.0.
        seekBar.setMax(30);
        // Example: a stored 1.5 becomes progress 15. The cast truncates, so 1.25 becomes 12.
        seekBar.setProgress((int) (speed * 10));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows progress 0 as 0.1, the same floor onStopTrackingTouch stores, so the label
                // never reads 0.
                progress = progress == 0 ? 1 : progress;
                final float speed = progress / 10f;
                speedText.setText(String.format("Pitch %s", speed));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Save and apply the chosen pitch
                int progress = seekBar.getProgress();
                progress = progress == 0 ? 1 : progress;
                float pitchSpeed = progress / 10f;
                PlaybackPrefs.setPitchSpeed(getContext(), pitchSpeed);
                notifyPitchChanged(pitchSpeed);
            }
        });
        view.findViewById(R.id.btn_reset).setOnClickListener(v -> resetPitch(seekBar, v));
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        final Dialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the activity does not implement the listener, so the dialog can only be
        // attached to one that does.
        if (context instanceof OnPitchSpeedChangedListener) {
            listener = (OnPitchSpeedChangedListener) context;
        } else {
            throw new ClassCastException(context.toString() + " must implement PlaybackSpeedDialog.OnPitchSpeedChangedListener");
        }
    }

    public interface OnPitchSpeedChangedListener {

        void onPitchSpeedChanged(float speed);
    }
}
