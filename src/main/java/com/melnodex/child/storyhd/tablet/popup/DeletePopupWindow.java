/*
 * A full-screen delete confirmation with a settable title. Callers chain setListener and
 * showWithTitle on the shared instance; the confirm view runs the listener, and a click on the
 * root, cancel or confirm closes the popup.
 */
package com.melnodex.child.storyhd.tablet.popup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.base.BasePopupWindow;

public class DeletePopupWindow extends BasePopupWindow implements View.OnClickListener {
    private TextView titleView;

    private static DeletePopupWindow instance;

    /**
     * Created once from the first context; later contexts are ignored.
     */
    public static DeletePopupWindow getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new DeletePopupWindow(context);
        }
        return instance;
    }

    private DeletePopupWindow(Context context) {
        super(context, LayoutInflater.from(context).inflate(
                R.layout.tablet_popup_window_delete, null),
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        super.setupPopup();
    }

    @Override
    protected void bindViews(View root) {
        root.findViewById(R.id.popup_layout_delete).setOnClickListener(this);
        root.findViewById(R.id.popup_layout_delete_cancel).setOnClickListener(this);
        root.findViewById(R.id.popup_layout_delete_sure).setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.popup_layout_delete_title);
    }

    /**
     * Kept on the shared instance across shows until replaced; null means confirm only dismisses.
     */
    private DeleteConfirmListener listener;

    public DeletePopupWindow setListener(DeleteConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The title is set before display so this show carries the new text.
     */
    public void showWithTitle(View parent, String title) {
        titleView.setText(title);
        display(parent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.popup_layout_delete_sure:
                if (listener != null) {
                    // The listener runs before dismiss(), while the popup is still showing.
                    listener.onConfirm();
                }
                break;
            case R.id.popup_layout_delete_cancel:
            default:
                break;
        }
        dismiss();
    }

    /**
     * Callback for the confirm view, called once per confirm click.
     */
    public static interface DeleteConfirmListener {
        void onConfirm();
    }
}
