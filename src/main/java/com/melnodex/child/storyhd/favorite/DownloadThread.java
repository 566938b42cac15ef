/*
 * Runs a background loop that takes favorites off the manager's shared download stack and turns
 * each into a saved file. It either reuses a file VideoCacheFileUtil already holds or downloads to
 * a temp path with PlayDownloader and renames the result to the saved path. After a 10 second
 * start delay it queues undownloaded favorites once, then polls the stack every 300 ms. Outcomes
 * go to downloadedIds, the bean and the favorite table, and are posted to the manager's handler as
 * PLAY_DOWNLOAD_FINISH or PLAY_DOWNLOAD_ERROR, with tableId as the second int argument.
 */
package com.melnodex.child.storyhd.favorite;

import com.melnodex.child.storyhd.play.PlayDownloader;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.video.config.AppConstants;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download.CachePaths;
import com.melnodex.video.ui.videocache.VideoCacheFileUtil;

import java.io.File;

/**
 * Worker that drains manager.cacheStack, which cacheBean and queuePending push to.
 */
class DownloadThread extends Thread {
    /**
     * Holds all shared state the thread touches: cacheStack, the favorite lists, beanById,
     * downloadedIds and handler.
     */
    final FavoriteManager manager;

    /**
     * 打开新的下载线程，自动将没有下载的收藏放到下载列表中
     */
    DownloadThread(FavoriteManager manager) {
        this.manager = manager;

    }

    /**
     * Returns at once, with nothing queued, when checkConnected reports true. Otherwise it queues
     * the music, story and animation favorites whose downloadCount is 0. Picture favorites are
     * never queued. Always returns null.
     */
    private CommonBean queuePending() {
        if (NetworkStateUtil.checkConnected()) {
            return null;
        }
        int sz = manager.musicFavorites.size();
        CommonBean b;
        for (int i = 0; i < sz; ++i) {
            b = manager.musicFavorites.get(i);
            if (b.downloadCount == 0) {
                manager.cacheStack.push(b);
                manager.beanById.put(b.tableId, b);
            }
        }

        sz = manager.storyFavorites.size();
        for (int i = 0; i < sz; ++i) {
            b = manager.storyFavorites.get(i);
            if (b.downloadCount == 0) {
                manager.cacheStack.push(b);
                manager.beanById.put(b.tableId, b);
            }
        }

        sz = manager.animFavorites.size();
        for (int i = 0; i < sz; ++i) {
            b = manager.animFavorites.get(i);
            if (b.downloadCount == 0) {
                manager.cacheStack.push(b);
                manager.beanById.put(b.tableId, b);
            }
        }

        return null;
    }

    /**
     * Returns whether renameTo moved the file. Exceptions are swallowed and count as a failure.
     */
    private boolean renameFile(final String oldPath, final String newPath) {
        try {
            File oldFile = new File(oldPath);
            File newFile = new File(newPath);
            return oldFile.renameTo(newFile);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void run() {
        try {
            // An interrupt only cuts this wait short; the thread then carries on as normal.
            sleep(10000);
        } catch (InterruptedException e1) {

        }
        // Runs once per thread; after this the loop handles whatever is pushed onto cacheStack.
        queuePending();
        // Never exits: an exception from any step is printed by the catch below and the next pass
        // starts, so a bean popped before the exception is dropped, not retried.
        while (true) {
            try {
                while (!manager.cacheStack.empty()) {

                    // Pauses 300 ms before every item, so a stack of 10 beans takes at least 3
                    // seconds to drain; pop then takes the most recently pushed bean first.
                    sleep(300);
                    CommonBean b = manager.cacheStack.pop();
                    String file_ext = manager.getFileExtension(b);
                    b.downloadFailed = false;
                    // The mark is fixed at 0, so tableId 42 with extension mp3 passes name 42-0
                    // and extension mp3 to both path builders.
                    final int mark = 0;
                    String filename = b.tableId + "-" + mark;
                    String path = CachePaths.getTempPath(
                            filename, file_ext);
                    String cachePath = CachePaths.getSavedPath(
                            filename, file_ext);
                    boolean ok = false;

                    // 先看是否缓存过自动缓存的文件
                    File existedFile = VideoCacheFileUtil.getCompleteFile(b);
                    // A complete file counts as done where it is; nothing is moved.
                    if (existedFile != null) {
                        // 已有下载好的文件，直接标记完成
                        ok = true;
                    } else {
                        existedFile = VideoCacheFileUtil
                                .getCachedFileWithExt(b, file_ext);
                        // A cached file with the matching extension is moved to the saved path; if
                        // renameTo fails, ok stays false and the network download below runs.
                        if (existedFile != null) {
                            // 缓存过，则移动到下载目录中
                            {
                                String inFileName = existedFile
                                        .getAbsolutePath();
                                ok = renameFile(inFileName, cachePath);
                            }
                        }
                    }

                    // Sets downloadCount to 1 so a later queuePending scan skips the bean, then
                    // persists it and reports completion.
                    if (ok) {
                        manager.downloadedIds.put(b.tableId, 1);
                        b.downloadCount = 1;
                        FavoriteManager.dataStore.saveBean(
                                "melnodex_story_favorite_table", b);
                        // The handler is the PlaybackHandler the FavoriteManager constructor sets.
                        manager.handler.sendMessage(manager.handler.obtainMessage(
                                AppConstants.PLAY_DOWNLOAD_FINISH,
                                0, b.tableId));
                        continue;
                    }

                    // Downloads into the temp path, so a saved file appears only after the rename
                    // below succeeds.
                    PlayDownloader downloader = new PlayDownloader(
                            path, manager.handler, b, true);

                    // On a failed first attempt, and only while the network is ready, resolveUrl
                    // is called and, if it returns true, one more download is made.
                    if (downloader.download()) {
                        ok = true;
                    } else if (NetworkStateUtil.isNetworkReady()) {
                        if (downloader.resolveUrl()) {
                            ok = downloader.download();
                        }
                    }

                    // A finished download still fails overall if the temp file cannot be renamed.
                    if (ok) {
                        ok = renameFile(path, cachePath);
                    }

                    // Records the id in downloadedIds, which isDownloaded reads to set
                    // downloadCount.
                    if (ok) {
                        manager.downloadedIds.put(b.tableId, 1);

                        FavoriteManager.dataStore.saveBean(
                                "melnodex_story_favorite_table", b);
                        manager.handler.sendMessage(manager.handler.obtainMessage(
                                AppConstants.PLAY_DOWNLOAD_FINISH,
                                0, b.tableId));
                    } else {
                        // Flags the failure; the flag is reset when the bean is next popped.
                        b.downloadFailed = true;
                        manager.handler.sendMessage(manager.handler.obtainMessage(
                                AppConstants.PLAY_DOWNLOAD_ERROR,
                                0, b.tableId));
                    }
                }

                sleep(300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
