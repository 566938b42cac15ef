/*
 * Message-manager caller typed on PlayMessage; calling it invokes setVisible(false) on the
 * inherited ob.
 */
package com.melnodex.child.storyhd.tablet.controller;

import com.melnodex.video.observer.PlayMessage;
import com.melnodex.video.messagemgr.MessageManager;

class MainPlayCtrlCaller extends MessageManager.Caller<PlayMessage> {
	@Override
	public void call() {
		ob.setVisible(false);
	}
}
