/*
 * Serves an item's video bytes to an output stream while filling a per-item cache file. stream
 * copies from the finished .mp4 when it exists. Otherwise it replays what the unfinished .cat file
 * holds, asks the origin for the rest with a Range header and, when it wins the write claim,
 * appends each received byte to the .cat file and reports start, bytes, progress and end to the
 * listener. The bean set by startTask and cleared by release names both files. pause and reset
 * disconnect every open origin request, and after pause no stream extends the cache until
 * startTask runs again.
 */
package com.melnodex.video.download2.cache;

import android.net.Uri;

import com.melnodex.base.log.Logger;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.storage.StorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class CacheDownloaderImpl implements CacheDownloader {
    private static final String TAG = "CacheDownloader";

    private final CacheDownloadListener listener;
    /**
     * Every origin request open inside stream; stopRunning disconnects them from other threads so
     * pause and reset reach transfers already in progress.
     */
    private final List<HttpURLConnection> running = new CopyOnWriteArrayList<HttpURLConnection>();
    /**
     * True while one stream call holds the right to append to the unfinished file; taken with
     * compareAndSet and cleared in that call's finally block.
     */
    private final AtomicBoolean writing = new AtomicBoolean();
    /**
     * Copied into a local before use, so a release on another thread cannot null it between the
     * null check and the read.
     */
    private volatile CommonBean bean;
    /**
     * Set by pause and cleared only by startTask; while set, stream serves from the origin without
     * writing the cache file.
     */
    private volatile boolean paused;

    public CacheDownloaderImpl(CacheDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void startTask(CommonBean bean, String url) {
        this.bean = bean;
        paused = false;
    }

    @Override
    public void reset(boolean deleteUnfinished) {
        // Open requests are disconnected first; the unfinished file is deleted only when asked and
        // only while an item is set.
        stopRunning();
        File f = unfinishedFile();
        if (deleteUnfinished && f != null) {
            f.delete();
        }
    }

    @Override
    public Uri getFinishedFile() {
        File f = finishedFile();
        // Null when no item is set or the finished file has not been written yet.
        return f != null && f.exists() ? Uri.fromFile(f) : null;
    }

    @Override
    public Uri getUnfinishedFile() {
        File f = unfinishedFile();
        return f != null && f.exists() ? Uri.fromFile(f) : null;
    }

    @Override
    public String getCurrentPath() {
        File f = finishedFile();
        return f != null && f.exists() ? f.getPath() : null;
    }

    @Override
    public void pause() {
        // paused is set before disconnecting, so a stream whose read then fails reports
        // onDownloadCancel rather than onDownloadError.
        paused = true;
        stopRunning();
    }

    @Override
    public void release() {
        pause();
        // With bean cleared both file helpers return null, so a later stream neither reads nor
        // writes the cache and only relays the origin.
        bean = null;
    }

    @Override
    public void stream(String originUrl, long offset, OutputStream out) throws IOException {
        File finished = finishedFile();
        // A complete file is served straight from disk with no network request.
        if (finished != null && finished.exists()) {
            copy(finished, offset, out);
            return;
        }
        File unfinished = unfinishedFile();
        long cached = unfinished != null && unfinished.exists() ? unfinished.length() : 0;
        // Only a read that starts inside the unfinished file can extend it.
        boolean keep = unfinished != null && !paused && offset <= cached;
        // Example: with 3000 bytes cached, offset 1000 replays bytes 1000 to 2999 from the file
        // and asks the origin from 3000; offset 5000 sets keep false and asks from 5000 without
        // touching the file.
        if (keep && offset < cached) {
            copy(unfinished, offset, out);
        }
        long from = keep ? cached : offset;
        // The task carries the cache path only when this call may write it, and null otherwise.
        CacheTaskInfo task = new CacheTaskInfo(originUrl, keep ? unfinished.getPath() : null);
        HttpURLConnection conn = (HttpURLConnection) new URL(originUrl).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
        // Byte 0 sends no Range header, so the origin answers with the whole body.
        if (from > 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-");
        }
        running.add(conn);
        boolean claimed = false;
        FileOutputStream fileOut = null;
        try {
            int code = conn.getResponseCode();
            if (keep) {
                // Only one request at a time may append to the unfinished file.
                claimed = writing.compareAndSet(false, true);
                // The length is checked again after claiming, so if another call wrote to the file
                // since the first look, this call serves without caching.
                keep = claimed && unfinished.length() == cached;
            }
            if (code == 416 && keep) {
                // The unfinished file already holds every byte.
                task.downloadedBytes = cached;
                task.totalBytes = cached;
                finish(task, unfinished, finished);
                return;
            }
            if (code != 200 && code != 206) {
                throw new IOException("http " + code);
            }
            long length = conn.getContentLength();
            // On 206 Content-Length counts only the bytes after from, so from is added back: 3000
            // cached plus a 7000-byte body gives a total of 10000. On 200 the body is the whole
            // file; a length of -1 leaves the total unknown.
            task.totalBytes = length < 0 ? -1 : (code == 206 ? from : 0) + length;
            task.downloadedBytes = code == 206 ? from : 0;
            if (keep) {
                // Appends on 206; on 200 the body starts at byte 0, so the cache file is truncated
                // and written afresh.
                fileOut = new FileOutputStream(unfinished, code == 206);
                listener.onDownloadStart(task);
            }
            InputStream in = conn.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            int percent = -1;
            // A server that ignores the range sends from byte 0; what the player already has is skipped.
            long skip = code == 206 ? 0 : from;
            while ((n = in.read(buf)) != -1) {
                if (fileOut != null) {
                    fileOut.write(buf, 0, n);
                    task.downloadedBytes += n;
                    listener.onDownloadBytes(task, task.downloadedBytes);
                    // Progress fires only when the whole percent changes: with a total of 10000,
                    // 5000 bytes reports 50 and nothing more until 5100 reaches 51.
                    if (task.totalBytes > 0 && task.downloadedBytes * 100 / task.totalBytes != percent) {
                        percent = (int) (task.downloadedBytes * 100 / task.totalBytes);
                        listener.onDownloadProgress(task, percent);
                    }
                }
                // Example: with skip 3000 and a first read of 8192 bytes, buffer bytes 3000 to
                // 8191 go to the player and skip drops to 0; a read no larger than the remaining
                // skip is dropped whole, yet it was still written to the cache file above.
                if (skip >= n) {
                    skip -= n;
                    continue;
                }
                out.write(buf, (int) skip, n - (int) skip);
                skip = 0;
            }
            out.flush();
            in.close();
            if (fileOut != null) {
                fileOut.close();
                fileOut = null;
                finish(task, unfinished, finished);
            }
        } catch (IOException e) {
            // Only a call that owned the cache file reports to the listener; the exception still
            // reaches the caller either way.
            if (keep) {
                if (paused) {
                    listener.onDownloadCancel(task);
                } else {
                    listener.onDownloadError(task, e);
                }
            }
            throw e;
        } finally {
            // The claim is cleared only by the call that took it, so another call's claim is never
            // released here.
            if (claimed) {
                writing.set(false);
            }
            // Still open only when an exception came before the normal close.
            if (fileOut != null) {
                fileOut.close();
            }
            running.remove(conn);
            conn.disconnect();
        }
    }

    private void finish(CacheTaskInfo task, File unfinished, File finished) {
        // A total of -1 means the length was never known, so whatever arrived counts as complete;
        // otherwise the .cat file becomes the .mp4 only when the byte count equals the total.
        if (task.totalBytes < 0 || task.downloadedBytes == task.totalBytes) {
            unfinished.renameTo(finished);
            Logger.d(TAG, "cache finished: " + finished);
        }
        // Sent even when the file stays unfinished.
        listener.onDownloadEnd(task);
    }

    /**
     * Copies from offset to the end of the file; an offset at or past the end copies nothing.
     */
    private static void copy(File file, long offset, OutputStream out) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(offset);
            byte[] buf = new byte[8192];
            int n;
            while ((n = raf.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.flush();
        } finally {
            raf.close();
        }
    }

    private void stopRunning() {
        for (HttpURLConnection c : running) {
            c.disconnect();
        }
        running.clear();
    }

    /**
     * Both cache files sit in the cache folder and are named alike, differing only in extension:
     * .mp4 once complete, .cat while being filled.
     */
    private File finishedFile() {
        CommonBean b = bean;
        return b == null ? null : new File(StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + b.tableId + "-" + b.shareCount + ".mp4");
    }

    private File unfinishedFile() {
        CommonBean b = bean;
        return b == null ? null : new File(StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + b.tableId + "-" + b.shareCount + ".cat");
    }
}
