/*
 * Holds the shared video cache proxy and its helpers. getInstance builds an HttpProxyCacheServer
 * on first use, with files named by UrlFileNameGenerator and disk use governed by
 * CacheSizeLimiter. It also registers the range-error reporter at that point. Recursive clearing
 * and free-space checks work on the same cache directory.
 */
package com.melnodex.video.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;
import com.danikula.videocache.file.LruDiskUsage;
import com.melnodex.base.file.FileUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.base.storage.StorageSpace;
import com.melnodex.child.storyhd.App;
import com.melnodex.video.storage.StorageManager;

import java.io.File;
import java.io.IOException;

public class CacheUtils {

	/**
	 * MB threshold read by both CacheSizeLimiter.trim and hasEnoughSpace.
	 */
	public static int MIN_REMAIN_SIZE = 50;//剩余空间<50M时删除缓存
	private static HttpProxyCacheServer sCache;

	public static LruDiskUsage sLruDiskUsage = new CacheSizeLimiter();

	public static FileNameGenerator sFileNameGenerator = new UrlFileNameGenerator();

	public static File getCacheDir() {
		final File file = new File(StorageManager.getOrCreateDir(StorageManager.KWDIR_CACHE));
		return file;
	}

	public static void clearCache() throws IOException {
		clearDirectory(getCacheDir());
	}

	private static void clearDirectory(File directory) throws IOException {
		if (!directory.exists()) {
			return;
		}
		File[] files = directory.listFiles();
		if (files != null) {
			for (File child : files) {
				delete(child);
			}
		}
	}

	/**
	 * Anything that isn't an existing regular file is treated as a directory and emptied first,
	 * because File.delete fails on a non-empty directory.
	 */
	private static void delete(File file) throws IOException {
		if (file.isFile() && file.exists()) {
			deleteFile(file);
		} else {
			clearDirectory(file);
			deleteFile(file);
		}
	}

	private static void deleteFile(File file) throws IOException {
		// A file that is already gone counts as deleted; only a failed delete of an existing file
		// throws.
		if (file.exists() && !file.delete()) {
			throw new IOException(String.format("File %s can't be deleted", file.getAbsolutePath()));
		}
	}

	// method for creating cache
	public static HttpProxyCacheServer getInstance() {
		// Builds the server once with the application context and returns the same one on later
		// calls.
		HttpProxyCacheServer cache = sCache;
		if (cache == null) {
			cache = createCache(App.getContext());
			sCache = cache;
		}
		return cache;
	}

	private static HttpProxyCacheServer createCache(Context context) {
		HttpProxyCacheServer s1 = new HttpProxyCacheServer.Builder(context)
				.cacheDirectory(getCacheDir())
				.maxCacheFilesCount(Integer.MAX_VALUE)
				.fileNameGenerator(sFileNameGenerator)
				.diskUsage(sLruDiskUsage)
				.build();

		// The range-error listener is set statically on the server class whenever a server is
		// built.
		HttpProxyCacheServer.setRangeErrorListener(new CacheEventReporter());

		return s1;
	}

	public static boolean hasEnoughSpace() {

		int remainSize = StorageSpace.getAvailableSizeMB();
		long cacheFileSize = FileUtils.getFileSize(new File(StorageManager.getOrCreateDir(StorageManager.KWDIR_CACHE))) / 1024L / 1024L;
		Logger.info("TAG", "剩余大小：" + remainSize +
				" cache大小：" + cacheFileSize);
		// Cached data counts as reclaimable; e.g. 30 MB free plus 25 MB cached gives 55 ≥ 50, so
		// true.
		return (remainSize + cacheFileSize) >= MIN_REMAIN_SIZE;
	}


	/**
	 * Returns formatted free bytes of external storage, or empty text when not mounted or on any
	 * exception.
	 */
	static public String getFreeSpaceText() {
		String text = "";
		try {
			String status = Environment.getExternalStorageState();
			//判断是否支持外部存储设备
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				//StatFs 看文件系统空间使用情况
				StatFs statfs = new StatFs(sdcardDir.getPath());
				//Block 的 size
				long blockSize = statfs.getBlockSize();
				//可用 Block 数量
				long totalBlocks = statfs.getAvailableBlocks();
				//获取到剩余空间，单位为byte
				text = FileUtils.formatFileSize(totalBlocks * blockSize);
			}

		} catch (Exception ex) {
		}

		return text;
	}
}
