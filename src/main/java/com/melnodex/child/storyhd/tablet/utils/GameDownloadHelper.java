/*
 * Downloads a game's zip package through DownloadRunner and turns the runner's messages into
 * EventBus events. startDownload checks that the bean may launch, sets its cacheKey to the zip
 * path, records its tableId in the static downloadingIds set to block a second concurrent download
 * of the same id, and starts a runner whose DownloadHandler receives state, progress and error
 * messages. The handler updates the bean's percent, posts Started, Progress, Finished or Failed
 * events, and removes the tableId once the download completes or fails.
 */
package com.melnodex.child.storyhd.tablet.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.melnodex.base.file.CacheKeys;
import com.melnodex.base.log.Logger;
import com.melnodex.base.util.ToastUtil;
import com.melnodex.child.storyhd.favorite.FavoriteManager;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download.DownloadError;
import com.melnodex.video.download.DownloadMessageType;
import com.melnodex.video.download.DownloadState;
import com.melnodex.video.download.DownloadTask;
import com.melnodex.video.download.DownloadRunner;
import com.melnodex.video.ad3.GameDownloadEvents;
import com.melnodex.video.storage.StorageManager;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;

/**
 * 使用下载管理器加载游戏
 */
public class GameDownloadHelper {

	private final static String TAG = "d";

	/**
	 * Holds the tableId of each download that has started and not yet completed or failed; until
	 * an id is removed, startDownload for that id returns without starting anything.
	 */
	private static HashSet<Integer> downloadingIds = new HashSet<Integer>();
	
	/**
	 * The DownloadHandler is created on the calling thread, so this must run on a thread with a
	 * Looper, usually the main thread, because Handler's no-argument constructor throws otherwise;
	 * events are then posted on that thread.
	 */
	public static void startDownload(CommonBean bean, int id, Activity activity) {
		if (activity != null) {
			if (!LaunchUtil.isBeanAllowedAt(bean, activity, "study_click"))
				return;
		}

		if (bean == null )
			return;

		bean.cacheKey = getZipPath(bean);
		
		if(!tryAddDownloading(bean)) {
			return ; //正在下载中
		}
		bean.method = 25;
		
		DownloadRunner task = new DownloadRunner(bean, new DownloadHandler(bean, id), new EmptyResultCallback());
		task.start();
	}

	public static String getZipPath(CommonBean bean) {
		int type = getDownloadType(bean);
		// Example: tableId 42 and version 3 give a file named 42_v3.zip in the directory for the
		// chosen type.
		String file =  CacheKeys.buildPath(StorageManager.getOrCreateDir(type), bean.tableId + "_v" + bean.version + ".zip");
		
		return file;
	}

	/**
	 * Returns true after adding a new tableId, and returns false without adding when the id is
	 * already present, as on a second tap on a game whose zip is still downloading.
	 */
	private static boolean tryAddDownloading(CommonBean bean) {
		if (downloadingIds == null || downloadingIds.size() == 0) {
			downloadingIds.add(bean.tableId);
			return true;
		}
		if (downloadingIds.contains(bean.tableId)) {
			return false;
		}

		downloadingIds.add(bean.tableId);
		return true;
	}

	public static boolean isDownloading(CommonBean bean) {
		if (bean == null ) {
			return false;
		}

		if (downloadingIds == null || downloadingIds.size() <= 0) {
			return false;
		}
		return downloadingIds.contains(bean.tableId);
	}

	private static synchronized void removeDownloading(CommonBean bean) {
		if (downloadingIds == null || downloadingIds.size() == 0) {
			return;
		}
		downloadingIds.remove(bean.tableId);
	}

	private static int getDownloadType(CommonBean bean) {
		int type = 14;
		if (bean.groupType == 1)
			type = 22;
		return type;
	}

	private static class DownloadHandler extends Handler {
		private int position;
		private boolean progressReported = false;

		public DownloadHandler(final CommonBean bean, int position) {
			this.position = position;
		}

		@Override
		public void handleMessage(Message msg) {
			// msg.obj must carry the DownloadTask; messages without a task or bean are dropped.
			DownloadTask task = (DownloadTask) msg.obj;
			if (task == null || task.getBean() == null)
				return;
			
			final CommonBean bean = task.getBean();
			int count = DownloadMessageType.values().length;
			// msg.what is an ordinal of DownloadMessageType; values outside the enum's range are
			// ignored.
			if(msg.what < 0 || msg.what >= count) {
				return;
			}
			DownloadMessageType msgTpe = DownloadMessageType.values()[msg.what];

			switch (msgTpe) {
                case STATE_CHANGED:
                    // Completion is the only state change acted on; the bean is marked downloaded
                    // and its id freed before Finished is posted, so a subscriber already sees
                    // isDownloading return false.
                    if(task.state == DownloadState.COMPELETED) {
                        bean.percent = 100;
                        bean.downloadCount = 1;
                        FavoriteManager.getInstance().markAsDownloaded((bean));
                        removeDownloading(bean);
						EventBus.getDefault().post(new GameDownloadEvents.Finished(position, bean));
                    }
                    break;
                case PROGRESS_REPORT:
                    // Started is posted once per handler, which means once per download task.
                    if (!progressReported) {
                        progressReported = true;
                        EventBus.getDefault().post(new GameDownloadEvents.Started(bean));
                    }
                    bean.percent = task.getProgress();
                    Logger.debug("event_post", "pos: " + position +
                            " bean:" + bean.title + " prog: "+ bean.percent);
                    EventBus.getDefault().post(new GameDownloadEvents.Progress(position, bean));
                    break;
                case ERROR:
                    try {
                        // The id is removed before arg1 is validated, so an error with a bad
                        // error index still frees the tableId.
                        removeDownloading(bean);
                        // arg1 is an ordinal of DownloadError.
                        int idx = msg.arg1;
                        if (idx < 0 || idx >= DownloadError.values().length) {
                            return;
                        }
                        DownloadError error = DownloadError.values()[idx];

                        // Failed is posted for every valid error; only the two named errors also
                        // show a toast.
                        EventBus.getDefault().post(new GameDownloadEvents.Failed(error, bean, task));
						if (error == DownloadError.NOT_ENOUGH_SPACE) {
							ToastUtil.show("手机空间不足，无法加载游戏");
							Logger.debug("download_debug", "手机空间不足，无法加载游戏：");
						} else if (error == DownloadError.NETWORK_UNAVAILABLE) {
							ToastUtil.show("请检查手机网络状态");
							Logger.debug("download_debug", "请检查手机网络状态：");
						} else {
							Logger.debug("download_debug", "游戏资源下载失败，是否重试");
						}
						Logger.debug("download_debug", "未知错误");

					} catch (Exception e) {
						Logger.error(TAG, e);
					}
					break;

			}
		}
	}

}
