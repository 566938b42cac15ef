/*
 * Shows a two-button confirmation dialog with a title, optionally in immersive full-screen mode.
 * The static showDialog copies the title, button labels, immersive flag and listener into a new
 * dialog's fields and then calls show. The first show runs onCreate, which reads those fields to
 * fill the layout and attach click handling, so the fields must be set before show. A tap on
 * either button dismisses the dialog and then calls the matching listener method.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;

/**
 * 自定义 Dialog，带有标题和左右按钮。 <br>
 * <p>
 * 在全面屏上可进入全面屏模式。
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Called from onClick after dismissal; when it is null, a button tap only closes the dialog.
     */
    private ConfirmListener listener;
    /**
     * These texts are read once in onCreate, so changing them after the first show leaves the
     * views unchanged.
     */
    private String title;
    private String cancelText;
    private String confirmText;
    /**
     * When true, onCreate lets the dialog window extend into the display cutout and hides the
     * status and navigation bars.
     */
    private boolean immersive;


    /**
     * 全屏展示一个弹框，有标题和左右选项。
     */
    public static void showDialog(Activity context, String title
            , String cancelText, String confirmText
            , ConfirmListener listener) {
        // Same as the full overload with immersive set to true.
        showDialog(context, title, cancelText, confirmText, true, listener);
    }

    /**
     * 展示一个弹框，有标题和左右选项。
     */
    public static void showDialog(Activity context,
                                String title,
                                String cancelText,
                                String confirmText,
                                boolean immersive,
                                ConfirmListener listener) {
        // A null activity shows nothing and never calls the listener.
        if (context == null)
            return;
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.listener = listener;
        dialog.title = title;
        dialog.cancelText = cancelText;
        dialog.confirmText = confirmText;
        dialog.immersive = immersive;
        dialog.show();
    }

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.ChooseAgeDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before setupTexts and setupListeners because both look up views
        // in this layout.
        setContentView(R.layout.popupwindow_close_game);
        setupTexts();
        setupListeners();

        // The flags go on the dialog's own window, after its content is set.
        if (immersive) {
            ImmersiveUtils.enableNotchMode(getWindow());
            ImmersiveUtils.hideSystemUi(getWindow());
        }
    }

    private void setupTexts() {

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);

        TextView btConfirm = findViewById(R.id.bt_confirm);
        btConfirm.setText(confirmText);

        TextView btCancel = findViewById(R.id.bt_cancel);
        btCancel.setText(cancelText);
    }

    private void setupListeners() {
        View yes = findViewById(R.id.bt_confirm);
        yes.setOnClickListener(this);

        View no = findViewById(R.id.bt_cancel);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons reach the listener; closing the dialog with back or an outside
        // touch calls neither method, since no cancel listener is set here.
        switch (v.getId()) {
            case R.id.bt_cancel:
                // dismiss runs before the callback, so a listener that opens another dialog does
                // so while this one is already closing.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.bt_confirm:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
