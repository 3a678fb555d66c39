/*
 * Builds the five-button action menu as an AlertDialog and routes each click. Rename, delete,
 * share and details go to the listener. Cut opens a store page for a fixed package, and every
 * click then closes the dialog.
 */
package com.media.videoplayer.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.media.hd.videoplayer.R;
import com.media.videoplayer.util.AppUtils;

/**
 * Menu of actions for one video. Every choice except "cut" goes back to the VideoActionListener
 * passed to newInstance. It is shown in that listener's child fragment manager, so when the system
 * recreates it, the listener is its parent fragment.
 */
public class VideoActionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Not saved in any bundle, so it is null after the system recreates the dialog.
     */
    private VideoActionListener listener;

    public static VideoActionDialog newInstance(VideoActionListener listener) {
        VideoActionDialog dialog = new VideoActionDialog();
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (listener == null) {
            // The cast throws ClassCastException if the parent fragment does not implement
            // VideoActionListener, and gives null if there is no parent fragment.
            listener = (VideoActionListener) getParentFragment();
        }
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_choose_video_action, null);
        view.findViewById(R.id.action_cut).setOnClickListener(this);
        view.findViewById(R.id.action_rename).setOnClickListener(this);
        view.findViewById(R.id.action_delete).setOnClickListener(this);
        view.findViewById(R.id.action_share).setOnClickListener(this);
        view.findViewById(R.id.action_detail).setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(view);
        return builder.create();
    }

    /**
     * The window exists only after the dialog is created, so the enter and exit animation style is
     * set here rather than in onCreateDialog.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }

    @Override
    public void onClick(View v) {
        // Unknown ids fall through to default and only dismiss.
        switch (v.getId()) {
            case R.id.action_rename:
                listener.onRename();
                break;
            case R.id.action_delete:
                listener.onDelete();
                break;
            case R.id.action_share:
                listener.onShare();
                break;
            case R.id.action_cut:
                // Does not call the listener. It hands a fixed package id to
                // AppUtils.openMarketDetails.
                AppUtils.openMarketDetails(requireContext(), "com.editor.mp3.cutter.ringtone.video.maker.trimmer");
                break;
            case R.id.action_detail:
                listener.onDetails();
                break;
            default:

        }
        // Runs after every branch, so the menu closes once any choice is handled.
        dismiss();
    }

    public interface VideoActionListener {

        void onDetails();

        void onShare();

        void onRename();

        void onDelete();
    }
}
