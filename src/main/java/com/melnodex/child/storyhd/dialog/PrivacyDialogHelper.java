/*
 * Builds the agreement dialog, then, once it is shown, replaces the negative button's click
 * handling so that refusing notifies the listener without closing the dialog.
 */
package com.melnodex.child.storyhd.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.melnodex.base.prefs.Preferences;
import com.melnodex.child.storyhd.R;
import com.melnodex.video.pref.PrefKeys;

/**
 * The privacy agreement dialog of the start. Agreeing is kept under PrefKeys.KEY_PRIVACY, the key
 * the splash screen reads; disagreeing leaves the dialog up so the user can still agree.
 */
public class PrivacyDialogHelper {

    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    public static void show(Activity activity, final PrivacyDialogListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_title)
                .setMessage(R.string.privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The flag is stored before onAgree runs, so whatever the listener starts
                        // already sees the agreement as saved.
                        Preferences.putBoolean(PrefKeys.KEY_PRIVACY, true);
                        listener.onAgree();
                    }
                })
                .setNegativeButton(R.string.privacy_refuse, null)
                .show();
        // getButton only returns the button after show() has built the dialog's views, which is
        // why this comes after show. A View.OnClickListener set here replaces the dialog's own
        // handling, which would otherwise dismiss the dialog. The null listener passed to
        // setNegativeButton is only there to create the button.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every press, so onDisagree can be called many times while the dialog
                // stays up.
                listener.onDisagree();
            }
        });
    }
}
