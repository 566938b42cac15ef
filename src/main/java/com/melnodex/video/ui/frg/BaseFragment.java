package com.melnodex.video.ui.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class BaseFragment extends Fragment {
    protected Bundle bundle = new Bundle();
    public String name;
    public String title = "";
    protected InputMethodManager inputMethodManager;

    /*****
     *
     *软键盘状态显示
     */
    public static final int SOFT_INPUT_SHOW = 0;

    /*****
     *软键盘状态隐藏
     */
    public static final int SOFT_INPUT_HIDDEN = 1;

    /**
     * Soft input requests go through this handler, which is built with a reference to this
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new SoftInputHandler(BaseFragment.this);

    /**
     * Milliseconds spent waiting for the soft keyboard; focusGranted is set once the view got focus.
     */
    int focusWaitMs = 0;

    boolean focusGranted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached in onCreate, so it is null before onCreate runs.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    // Posts the soft input request for the given view to the handler
    protected void sendSoftInputMessage(int type, View view) {
        // type becomes the message's what, expected to be SOFT_INPUT_SHOW or SOFT_INPUT_HIDDEN;
        // the view travels in obj.
        Message msg = handler.obtainMessage(type);
        msg.obj = view;
        handler.sendMessage(msg);
    }

    /**
     * Fragment has no onKeyDown of its own, so this runs only when a host forwards key events to
     * it. False means the key was not consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

}
