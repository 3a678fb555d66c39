/*
 * Shows a modal dialog with one text field that is prefilled with the given content. When OK is
 * pressed, the trimmed text is passed to a callback. A null context returns at once without
 * showing anything.
 */
package com.media.videoplayer.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.media.hd.videoplayer.R;

public class EditDialogHelper {

    public interface OnSubmitListener {
        void onSubmit(String text);
    }

    public static void showEditDialog(Context context, String title, String content, String warning, OnSubmitListener listener) {
        if (context == null) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_content, null);
        final AppCompatEditText editText = view.findViewById(R.id.edit_text);
        editText.setText(content);
        // The whole prefilled text is selected, so typing replaces it instead of appending to it.
        editText.selectAll();
        Dialog dialog = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle)
            .setTitle(title)
            .setView(view)
            .setCancelable(false)
            .setPositiveButton(R.string.dialog_btn_ok, (dialogInterface, which) -> {
                String string = editText.getText().toString().trim();
                // Blank input is caught after trimming. For example, "  name " reaches the
                // listener as "name", while "   " becomes "" and shows the warning toast instead.
                // The standard AlertDialog button still closes the dialog in both cases.
                if ("".equals(string)) {
                    Toast.makeText(context, warning, Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.onSubmit(string);
                    }
                }
                AppUtils.showSoftKeyboard(context);
            })
            .setNegativeButton(R.string.dialog_btn_cancel, null)
            .create();
        // The null check guards against a dialog without a window. In that case the soft-keyboard
        // mode and the animation are not applied.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        dialog.show();
    }
}
