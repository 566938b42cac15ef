/*
 * Builds and shows an AlertDialog from a title, a message and DialogButton entries, wrapping each
 * button so a tap closes the dialog before its listener runs.
 */
package com.melnodex.ui.widget.duodialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * Message dialog with up to three buttons.
 */
public class DuoDialog {
    private final Activity activity;

    private DuoDialog(Activity activity) {
        this.activity = activity;
    }

    public static DuoDialog create(Activity activity, int id) {
        return new DuoDialog(activity);
    }

    public void show(String title, String message, DialogButton[] buttons) {
        // Nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (buttons != null) {
            // Entry 0 becomes the positive button, 1 the negative and 2 the neutral; entries past
            // the third are ignored.
            if (buttons.length > 0) {
                builder.setPositiveButton(buttons[0].text, new ButtonClick(buttons[0]));
            }
            if (buttons.length > 1) {
                builder.setNegativeButton(buttons[1].text, new ButtonClick(buttons[1]));
            }
            if (buttons.length > 2) {
                builder.setNeutralButton(buttons[2].text, new ButtonClick(buttons[2]));
            }
        }
        builder.show();
    }

    private static class ButtonClick implements DialogInterface.OnClickListener {
        private final DialogButton button;

        ButtonClick(DialogButton button) {
            this.button = button;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismissed before the listener runs; the listener gets the pressed button's view,
            // found by which, or null when the dialog is not an AlertDialog.
            dialog.dismiss();
            if (button.listener != null) {
                View view = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null;
                button.listener.onClick(view);
            }
        }
    }
}
