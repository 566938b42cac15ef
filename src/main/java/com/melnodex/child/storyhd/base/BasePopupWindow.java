/*
 * Base for popups that show with no visible frame, close on an outside touch and tell the tablet
 * main activity whether a popup is up. A subclass builds the window, then calls setupPopup, which
 * sets touch handling, installs the dismiss listener and passes the content view to bindViews.
 * Each show method shows the window, runs onAfterShow, then sets the tablet flag; dismissal runs
 * the optional callback, then clears the flag.
 */
package com.melnodex.child.storyhd.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.melnodex.child.storyhd.tablet.TabletMainActivity;

public abstract class BasePopupWindow extends PopupWindow {

    private DismissCallback dismissCallback = null;

    private Context context;
    public BasePopupWindow(Context context){
        super();
        this.context = context;
    }

    public BasePopupWindow(Context context, View contentView, int width, int height){
        super(contentView, width, height);
        this.context = context;
    }

    protected void setupPopup() {
        setFocusable(true);
        setOutsideTouchable(true);
        // A new 1x1 ARGB_8888 bitmap is fully transparent, so the popup shows no frame but still
        // has a background drawable set.
        Bitmap bitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888); // 透明，没有边框
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        setOnDismissListener(new PopupDismissListener(this));
        // With the no-content constructor, a content view must be set before this call or
        // bindViews receives null.
        initContent(getContentView());
    }

    protected void initContent(View content) {
        bindViews(content);
    }

    protected void bindViews(View content) {}


    public void display(View rootView){
        showAtCenter(rootView);
        onAfterShow();
        notifyTabletShown();
    }

    public void showDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
        onAfterShow();
        notifyTabletShown();
    }

    public void showAtLocation2(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
        onAfterShow();
        notifyTabletShown();
    }


    protected void showAtCenter(View rootView){
        showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    protected void notifyTabletShown() {
        if (TabletMainActivity.mInstance != null) {
            TabletMainActivity.mInstance.setPopupShowing(true);
        }
    }

    protected void onAfterShow(){}

    protected void onDismissed(){
        if(dismissCallback != null){
            dismissCallback.onDismiss();
        }
        if (TabletMainActivity.mInstance != null) {
            TabletMainActivity.mInstance.setPopupShowing(false);
        }
    }

    public void setDismissCallback(DismissCallback callback){
        this.dismissCallback = callback;
    }

    public interface DismissCallback{
        void onDismiss();
    }
}
