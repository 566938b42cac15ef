package com.melnodex.child.storyhd.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * activity的抽象基类,一些公用的方法写这里,比如访问soft keyboard
 *
 */
public abstract class DdFragmentActivity extends FragmentActivity {

    public static final int INPUT_METHOD_SHOW = 0;
    public static final int INPUT_METHOD_DISAPPEAR = 1;

    /**
     * Upper bound in milliseconds for retrying showSoftInput; at IDLE = 50 ms per retry that is at
     * most 3000 / 50 = 60 retries.
     */
    public static final int LIMIT_TIME = 3000;
    public static final int IDLE = 50;
    //  currently used input method manger in this application
    InputMethodManager inputMethodManager;

    /**
     * Milliseconds already spent retrying showSoftInput, compared against LIMIT_TIME.
     */
    int waitedTime = 0;

    /**
     * Once true, later show messages no longer call requestFocus on the view.
     */
    boolean focusRequested = false;

    /**
     * The handler binds to the looper of the thread that constructs the activity, so keyboard
     * calls run there.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new InputMethodHandler(this);

    /**
     * Initialize the input method manager here
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * show the Input method editor, like soft keyboard
     *
     * @param view
     */
    public void showInputMethod(View view) {
        sendInputMessage(INPUT_METHOD_SHOW, view);
    }

    /**
     * Hide the input method editor, like soft keyboard
     *
     * @param view
     */
    public void hideInputMethod(View view) {
        sendInputMessage(INPUT_METHOD_DISAPPEAR, view);
    }

    private void sendInputMessage(int what, View view) {
        Message message = handler.obtainMessage(what);
        message.obj = view;
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Drops queued and delayed show or hide messages so none reach the view after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 不调用父类实现，不保存状态
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
