/*
 * Handles the show and hide requests DdFragmentActivity posts to itself, retrying the soft
 * keyboard until it appears.
 */
package com.melnodex.child.storyhd.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 处理软键盘显示和隐藏的消息
 */
class InputMethodHandler extends Handler {

    final DdFragmentActivity activity;

    InputMethodHandler(DdFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        View view = (View) msg.obj;
        if (msg.what == DdFragmentActivity.INPUT_METHOD_SHOW) {
            // If showSoftInput fails, a copy of the message is reposted every IDLE (50 ms) until
            // waitedTime reaches LIMIT_TIME; from 0 that allows 60 retries, about 3 s.
            if ((((DdFragmentActivity)activity).inputMethodManager.showSoftInput(view, 0)) == false
                    && ((DdFragmentActivity)activity).waitedTime < DdFragmentActivity.LIMIT_TIME) {
                ((DdFragmentActivity)activity).waitedTime += DdFragmentActivity.IDLE;
                Message newMsg = Message.obtain(msg);
                ((DdFragmentActivity)activity).handler.sendMessageDelayed(newMsg, DdFragmentActivity.IDLE);
            } else {
                ((DdFragmentActivity)activity).waitedTime = 0;
                // Reached on success or timeout; focusRequested is never cleared here, so focus is
                // requested at most once per activity.
                if (((DdFragmentActivity)activity).focusRequested == false) {
                    view.requestFocus();
                    ((DdFragmentActivity)activity).focusRequested = true;
                }
            }
        } else if (msg.what == DdFragmentActivity.INPUT_METHOD_DISAPPEAR) {
            ((DdFragmentActivity)activity).inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
