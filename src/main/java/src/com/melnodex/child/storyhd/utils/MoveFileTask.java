package com.melnodex.child.storyhd.utils;

import android.os.Environment;

import com.melnodex.base.file.PathUtil;
import com.melnodex.base.log.Logger;
import com.melnodex.base.prefs.Preferences;
import com.melnodex.video.storage.StorageManager;

/**
 * Moves the MelnoDexChildHD folder on external storage to StorageDirs dir 1. The flags are written
 * only if no exception occurs, so a failed move leaves them unchanged.
 */
final class MoveFileTask implements Runnable{

		@Override
		public void run() {
			 try {
				long startTime = System.currentTimeMillis();
				String oldPath = PathUtil.join(Environment
							.getExternalStorageDirectory().getPath(), "MelnoDexChildHD");
				

				String newPath = StorageManager.getOrCreateDir(1);
				Logger.log("TAG_MOVE_FILE", "from: " + oldPath +"\n to: " + newPath);
				
				MoveFileUtils.moveFiles(oldPath, newPath);
				Logger.log("TAG_MOVE_FILE", "移动文件结束，共耗时 " + (System.currentTimeMillis() - startTime));
				Preferences.putBoolean("move_to_files", true);// 移动完成
				Preferences.putBoolean("need_move_file", false);
			} catch (Exception e) {
			}
		}
		
	}
