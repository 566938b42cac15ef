/*
 * Replaces LRU trimming with a free-space rule: when available storage falls below
 * CacheUtils.MIN_REMAIN_SIZE MB, cached files are deleted in list order until enough space would
 * be freed. An analytics event then records the device model, app version, SDK level and the free
 * space measured before deleting.
 */
package com.melnodex.video.cache;

import android.os.Build;

import com.melnodex.child.storyhd.App;
import com.melnodex.base.log.Logger;
import com.melnodex.base.storage.StorageSpace;
import com.melnodex.video.AppInfo;
import com.umeng.analytics.MobclickAgent;

import com.danikula.videocache.file.LruDiskUsage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

final class CacheSizeLimiter extends LruDiskUsage {

	/**
	 * 剩余空间不足时按顺序删除缓存文件
	 */
	@Override
	protected boolean trim(List<File> cachedFiles) {
		int freeSize = StorageSpace.getAvailableSizeMB();
		Logger.info("TAG","剩余空间是: "+freeSize);
		if(freeSize < CacheUtils.MIN_REMAIN_SIZE){
			long cut = 0;
			for(File f: cachedFiles){
				// Freed bytes become whole MB by integer division; e.g. 30 MB free with a 50 MB
				// limit stops deleting once at least 20 MB has been removed.
				if(freeSize + cut / (1024 * 1024) >= CacheUtils.MIN_REMAIN_SIZE)
					break;
				long curSize = f.length();
				boolean isOk = f.delete();
				if (isOk) {
					cut += curSize;
				}
			}
			// 统计工作
			HashMap map = new HashMap<>();
			map.put("mobile", Build.MODEL);
			map.put("vers", AppInfo.VERSION_CODE);
			map.put("androidVers", Build.VERSION.SDK_INT+"");
			map.put("space", freeSize+"M");
			MobclickAgent.onEvent(App.getContext(), "clear_cache_video",map);

			return true;
		}

		return true;
	}


	@Override
	protected boolean accept(File filename, long cachedSize, int currentSize) {
		return true;
	}
}
