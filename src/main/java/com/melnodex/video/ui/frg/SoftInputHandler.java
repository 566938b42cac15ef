/*
 * Handles message 0 by retrying showSoftInput every 50 ms until it succeeds or 3000 ms pass, about
 * 60 retries, then focuses the view once; message 1 hides the keyboard for the view's window.
 */
package com.melnodex.video.ui.frg;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SoftInputHandler extends Handler {
	final BaseFragment fragment;

	SoftInputHandler(BaseFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		View v = (View)msg.obj;

		if(msg.what == 0){
			if(fragment.inputMethodManager.showSoftInput(v, 0) || fragment.focusWaitMs >= 3000){
				if(!fragment.focusGranted){
					fragment.focusWaitMs = 0;
					v.requestFocus();
					fragment.focusGranted = true;
				}
			}else{
				fragment.focusWaitMs += 50;
				Message m = Message.obtain(msg);
				fragment.handler.sendMessageDelayed(m, 50);
			}
		}else if(msg.what == 1){
			fragment.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
}
