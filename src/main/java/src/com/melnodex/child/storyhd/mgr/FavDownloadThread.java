/*
 * Background worker that works through the favourites manager's download stack one chapter item at
 * a time. After a ten-second start delay, and only when the network is connected, it pushes each
 * item whose state is 0 from the favourite, downloaded and cached lists onto the shared stack and
 * indexes it by id. For each popped item it first looks for a file already on disk under several
 * names. If one is found, it renames it where needed and marks the item done; otherwise it
 * downloads to a temp path. Results are saved through the static database helper and reported to
 * the manager's handler by message.
 */
package com.melnodex.child.storyhd.mgr;

import com.melnodex.child.storyhd.media.DownloadTask;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.video.data.ChapterItem;
import com.melnodex.video.download.DownloadPathResolver;

import java.io.File;

class FavDownloadThread extends Thread {
	private final FavDataMgr mgr;

	FavDownloadThread(FavDataMgr mgr) {
		this.mgr = mgr;
	}

	/**
	 * Items are pushed in list order, so items from the cached list, pushed last, are popped
	 * first. An id pushed twice keeps the later item in the id map. With no connection, nothing is
	 * queued here.
	 */
	private ChapterItem initDownStack() {
		if (!NetworkStateUtil.isConnected())
			return null;

		ChapterItem t;
		for (int i = 0; i < mgr.mFavoriteItems.size(); i++) {
			t = mgr.mFavoriteItems.get(i);
			if (t.state == 0) {
				mgr.downloadStack.push(t);
				mgr.mItemsById.put(t.id, t);
			}
		}

		for (int i = 0; i < mgr.mDownloadedItems.size(); i++) {
			t = mgr.mDownloadedItems.get(i);
			if (t.state == 0) {
				mgr.downloadStack.push(t);
				mgr.mItemsById.put(t.id, t);
			}
		}
		for (int i = 0; i < mgr.mCachedItems.size(); i++) {
			t = mgr.mCachedItems.get(i);
			if (t.state == 0) {
				mgr.downloadStack.push(t);
				mgr.mItemsById.put(t.id, t);
			}
		}
		return null;
	}

	private void rename(String oldPath, String newPath) {
		try {
			File f = new File(oldPath);
			f.renameTo(new File(newPath));
		} catch (Exception e) {
		}
	}

	@Override
	public void run() {
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e1) {
		}
		initDownStack();

		while (true) {
			try {
				/**
				 * 判断队列是否有数据,未完成下载,下载并处理完成逻辑
				 */
				if (mgr.downloadStack.empty()) {
					Thread.sleep(300);
					continue;
				}
				Thread.sleep(300);

				boolean ok = false;
				ChapterItem tbF = null;
				tbF = mgr.downloadStack.pop();
				String dir = mgr.getDownloadDir(tbF);
				tbF.pending = false;
				// For id 42 and chapter 3, the final name is built from "42-0", and the temp,
				// chapter and backup names from "42-3".
				String finalFile = DownloadPathResolver.pathOf(tbF.id + "-0", dir);
				String tmpFile = DownloadPathResolver.tempPathOf(tbF.id + "-" + tbF.chapterIndex, dir);
				String tmpFileM3 = DownloadPathResolver.pathOf(tbF.id + "-" + tbF.chapterIndex, dir);
				String finalFileWithoutChapter = DownloadPathResolver.backupPathOf(tbF.id
						+ "-" + tbF.chapterIndex, dir);
				if (new File(tmpFileM3).exists()) {
					rename(tmpFileM3, finalFile);
					doAfterDownVideo(tbF);
				} else if (new File(finalFile).exists()) {
					doAfterDownVideo(tbF);
				} else if (new File(finalFileWithoutChapter).exists()
						&& tbF.sourceType == 4) {
					rename(finalFileWithoutChapter, finalFile);
					doAfterDownVideo(tbF);
				} else if (new File(DownloadPathResolver.backupPathOf(tbF.id + "-0", dir))
						.exists()
						&& tbF.sourceType == 4) {
					File tmpFileM3FW = new File(
							DownloadPathResolver.backupPathOf(tbF.id + "-0", dir));
					rename(tmpFileM3FW.getAbsolutePath(), finalFile);
					doAfterDownVideo(tbF);
				} else {
					DownloadTask dTask = new DownloadTask(tmpFile,
							mgr.handler, tbF, true);
					ok = dTask.download();
					// A failed download is retried once, and only on Wi-Fi when the task allows
					// it.
					if (!ok && NetworkStateUtil.isWifi() && dTask.canRetry()) {
						ok = dTask.download();
					}
					if (ok) {
						mgr.downloadStatus.put(tbF.id, 1);
						FavDataMgr.dbHelper.save("melnodex_story_favorite_table", tbF);
						// The finished temp file is renamed to the chapter path, not to the final
						// chapter-0 path.
						rename(tmpFile, tmpFileM3);
						mgr.handler.sendMessage(mgr.handler
								.obtainMessage(134217737, 0, tbF.id));
					} else {
						// The item is marked pending again, but it is not pushed back onto the
						// stack here.
						tbF.pending = true;
						/**
						 * 通知前台,数据更新，更新相应UI
						 */
						mgr.handler.sendMessage(mgr.handler.obtainMessage(
								134217731, 0, tbF.id));
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void doAfterDownVideo(ChapterItem tbF) {
		mgr.downloadStatus.put(tbF.id, 1);
		tbF.state = 1;
		FavDataMgr.dbHelper.save("melnodex_story_favorite_table", tbF);
		mgr.handler.sendMessage(mgr.handler.obtainMessage(134217737, 0,
				tbF.id));
	}
}
