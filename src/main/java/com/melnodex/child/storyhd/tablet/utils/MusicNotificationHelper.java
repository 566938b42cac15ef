/*
 * Builds and shows the ongoing playback notification and handles its buttons. buildNotification
 * registers NotificationActionReceiver for the button actions, wires the play/pause and next
 * buttons of a custom RemoteViews layout to broadcast PendingIntents, and makes a tap on the
 * notification open TabletMainActivity. Any exception switches to buildFallbackNotification, a
 * plain title-and-text notification. showNotification posts under NOTIFICATION_ID, so a later call
 * replaces the earlier notification.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.melnodex.base.storage.StorageSpace;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.App;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.play.PlayState;
import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.common.util.StringUtils;
import com.melnodex.video.config.AppConstants;

public class MusicNotificationHelper {

	public final static int NOTIFICATION_ID = 0x00010701;

	/**
	 * The action strings are package-visible so that NotificationActionReceiver can compare
	 * incoming intents against them.
	 */
	static String playPauseAction = "Erge_Duoduohd_PlayPauseBtn";
	private static String preAction = "Erge_Duoduohd_PreBtn";
	static String nextAction = "Erge_Duoduohd_NextBtn";
	private static final String CHANNEL_ID = "channel_erge_hd";
	private static final String CHANNEL_NAME = "音频播放控制";
	private static BroadcastReceiver actionReceiver = new NotificationActionReceiver();
	/**
	 * Holds the last custom notification built; the fallback path does not update it.
	 */
	public static Notification noti;
	public static Notification buildNotification(String artist) {

		Context context = App.getContext();
		try {
			Notification notification;
			if (Build.VERSION.SDK_INT >= 14) {

				registerActionReceiver(context);
				Intent intentPlayPause = new Intent(playPauseAction);
				Intent intentNext = new Intent(nextAction);

				// Both broadcasts use request code 0 but different actions, so the system keeps
				// them as separate PendingIntents and neither replaces the other.
				PendingIntent playPausePendingIntent = PendingIntent
						.getBroadcast(context, 0, intentPlayPause, 0);

				PendingIntent nextPendingIntent = PendingIntent.getBroadcast(
						context, 0, intentNext, 0);

				Intent atyIntent = new Intent(context, TabletMainActivity.class);

				RemoteViews view = new RemoteViews(context.getPackageName(),
						R.layout.notification_content);

				view.setOnClickPendingIntent(R.id.paly_pause_music,
						playPausePendingIntent);
				view.setOnClickPendingIntent(R.id.next_music,
						nextPendingIntent);
				// A null or empty artist leaves the layout's own text in place.
				if (!StringUtils.isEmpty(artist)) {
					view.setTextViewText(R.id.notify_artist, artist);
				}

				PendingIntent openIntent = PendingIntent.getActivity(context, 0,
						atyIntent, 0);
				noti = new NotificationCompat.Builder(context, CHANNEL_ID)
						.setSmallIcon(R.drawable.app_logo_small).setContent(view)
						.setOngoing(true).setContentIntent(openIntent)
						.build();
				notification = noti;
			} else {
				notification = buildFallbackNotification(context, artist);
			}

			return notification;
		} catch (Exception e) {
			return buildFallbackNotification(context, artist);
		}
	}

	public static Notification buildFallbackNotification(Context context, String artist) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
		builder.setSmallIcon(R.drawable.app_logo_small);
		builder.setContentTitle(com.melnodex.video.AppInfo
						.getString(R.string.short_app_name));
		builder.setOngoing(true);
		if(!StringUtils.isEmpty(artist)) {
			builder.setContentText(artist);
			builder.setTicker(com.melnodex.video.AppInfo.getString(R.string.playing)+ ": " + artist);
		}

		// The large icon is set only if a trial decode, retried once after running out of memory,
		// returns a bitmap.
		if(decodeBitmapSafely(context.getResources(), R.drawable.app_logo) != null) {
			builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_logo));
		}

		Intent targetIntent = new Intent(context, TabletMainActivity.class);

		PendingIntent contentIntent = PendingIntent.getActivity(context,
				0, targetIntent, 0);
		builder.setContentIntent(contentIntent);
		// On NotificationCompat.Builder, getNotification is the older name for build.
		return builder.getNotification();
	}

	public static void showNotification(String artist) {
		NotificationManager nm = getNotificationManager(App.getContext());
		// The manager is obtained before the notification is built, so on Android O and later the
		// channel exists when notify runs.
		nm.notify(NOTIFICATION_ID, buildNotification(artist));
	}

	public static NotificationManager getNotificationManager(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The channel is created on every call, and creating an existing id again keeps the user's
		// settings for it; clearing its sound keeps updates silent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(
					CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT
			);
			channel.setSound(null, null);
			nm.createNotificationChannel(channel);
		}

		return nm;
	}

	/**
	 * On OutOfMemoryError it requests garbage collection and retries once; a second failure
	 * returns null.
	 */
	private static Bitmap decodeBitmapSafely(Resources resources, int id) {
		try {
			return decodeBitmap(resources, id);
		} catch (OutOfMemoryError e) {
			System.gc();
			try {
				return decodeBitmap(resources, id);
			} catch (OutOfMemoryError e2) {

			}
		}
		return null;
	}

	private static Bitmap decodeBitmap(Resources resources, int id) {
		return BitmapFactory.decodeResource(resources, id);
	}

	/**
	 * 取消所有消息（包括音乐，下载等 ）
	 */
	public static void cancelNotifications(Context ctx) {
		try {
			NotificationManager notifyMgr = (NotificationManager) ctx
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// cancelAll removes every notification this app has posted, not only NOTIFICATION_ID.
			notifyMgr.cancelAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void registerActionReceiver(Context ctx) {
		// Every build registers again; the earlier registration goes first, so a tap is handled once.
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, as on the first build, and that case is ignored.
			ctx.unregisterReceiver(actionReceiver);
		} catch (IllegalArgumentException e) {
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(playPauseAction);
		filter.addAction(nextAction);
		filter.addAction(preAction);
		ctx.registerReceiver(actionReceiver, filter);
	}

	/**
	 * 播放或者暂停
	 */
	static void handlePlayPause(Context context) {
		// When nothing is playing, no playback starts; the user gets a toast about missing
		// storage, low free space or choosing a song, checked in that order.
		if (PlayState.mPlaying) {
			Intent intent = new Intent("melnodex.child.storyhd.pause");
			context.sendBroadcast(intent);
			UmengHelper.reportEvent("ActPlayOperate", "PlayOrPause");
		} else {
			if (!StorageSpace.isAvailable()) {
				ToastUtil.show(AppConstants.TIP_NO_SDCARD_PLAY);
				return;
			} else if (StorageSpace.getFreeSpace() <= 10) {
				ToastUtil.show(AppConstants.TIP_NO_SPACE);
				return;
			} else {
				ToastUtil.show(com.melnodex.video.AppInfo.getString(R.string.choose_song_to_play));
				return;
			}
		}
	}

	static void handleNext(Context context) {
		// Next does nothing unless playback is running.
		if (!PlayState.mPlaying)
			return;
		Intent intent = new Intent("melnodex.child.storyhd.next");
		context.sendBroadcast(intent);
		UmengHelper.reportEvent("ActPlayOperate", "next");
	}
}
