package com.melnodex.ui.widget.duodialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;

/**
 * Message dialog with up to three buttons. One dialog per id is shown at a time: showing another
 * with the same id closes the earlier one.
 */
public class DuoDialog {
    private static final SparseArray<AlertDialog> showing = new SparseArray<AlertDialog>();

    private final Activity activity;
    private final int id;

    private DuoDialog(Activity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    public static DuoDialog create(Activity activity, int id) {
        return new DuoDialog(activity, id);
    }

    public void show(String title, String message, DialogButton[] buttons) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog previous = showing.get(id);
        if (previous != null && previous.isShowing()) {
            previous.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
        if (buttons != null) {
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
        AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new Dismissed(id));
        showing.put(id, dialog);
        dialog.show();
    }

    private static class Dismissed implements DialogInterface.OnDismissListener {
        private final int id;

        Dismissed(int id) {
            this.id = id;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (showing.get(id) == dialog) {
                showing.remove(id);
            }
        }
    }

    private static class ButtonClick implements DialogInterface.OnClickListener {
        private final DialogButton button;

        ButtonClick(DialogButton button) {
            this.button = button;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (button.listener != null) {
                View view = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null;
                button.listener.onClick(view);
            }
        }
    }
}
