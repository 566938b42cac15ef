/*
 * Shows an alert with the permission explanation that cannot be cancelled. Its single confirm
 * button hands control back through PermissionCallback, and the caller then makes the actual
 * system request.
 */
package com.melnodex.child.storyhd.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.melnodex.child.storyhd.R;

/**
 * Explains why the permissions are needed before the system asks for them.
 */
public class PermissionRequestHelper {

    public interface PermissionCallback {
        void onConfirm();
    }

    public static void show(Activity activity, String[] permissions, final PermissionCallback callback) {
        // With setCancelable(false), the back key and outside touches do not close the dialog. The
        // user can only leave it by pressing confirm.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(R.string.permission_message)
                .setCancelable(false)
                .setPositiveButton(R.string.permission_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after a positive button click, so the
                        // callback runs as the dialog closes.
                        callback.onConfirm();
                    }
                })
                .show();
    }
}
