/*
 * Applies a play or pause change for the main play control. It sets the owner's playing flag and
 * queues a notification refresh on the main thread. On API 14 or later it also swaps the
 * play/pause icon in the existing music notification and reposts it under id 67329.
 */
package com.melnodex.child.storyhd.tablet.controller;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.tablet.utils.MusicNotificationHelper;

class PlayPauseRunnable implements Runnable {
	boolean isPause;
	MainPlayCtrl owner;
	public PlayPauseRunnable(MainPlayCtrl c, boolean isPause) {
		owner = c;
		this.isPause = isPause;
	}
	@Override
	public void run() {
		owner.playing = !isPause;
		MainPlayCtrl.runOnMain(owner,new NotificationUpdate());
	    if (Build.VERSION.SDK_INT >= 14) {  
		  NotificationManager notificationManager = (NotificationManager)MainPlayCtrl.appContext.getSystemService(Context.NOTIFICATION_SERVICE);  
		  if (MusicNotificationHelper.noti != null) {
			  if (isPause) {
					MusicNotificationHelper.noti.contentView.setImageViewResource(
							R.id.paly_pause_music, R.drawable.player_start_selector);
			  }else {
					MusicNotificationHelper.noti.contentView.setImageViewResource(
							R.id.paly_pause_music, R.drawable.player_pause_selector);
			  }
			  notificationManager.notify(67329, MusicNotificationHelper.noti);
		  }
	    }
	}
	
	/**
	 * Runs on the main thread and shows the notification only when playback resumes; a pause
	 * relies on the icon swap above.
	 */
	protected class NotificationUpdate implements Runnable{
		@Override
		public void run() {
			if (owner != null&& !isPause) {
				owner.showNotification();
			}
		}
	}
}
