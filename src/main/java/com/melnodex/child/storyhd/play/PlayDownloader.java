/*
 * Downloads one audio item into a local cache file, resuming after the bytes already on disk with
 * an HTTP Range request. It reports lengths and errors to a Handler, with the item's tableId as
 * arg2. The constructor fixes the cached size and the expected total, and download() does the
 * blocking work. startAsync runs it on a DownloadThread, which may call resolveUrl between two
 * attempts. The volatile downloading flag is shared with cancel() and isDownloading() on other
 * threads. When the bytes on disk match the total and markPlayedOnFinish is set, the bean's
 * downloadCount becomes 1.
 */
package com.melnodex.child.storyhd.play;

import android.os.Handler;

import com.melnodex.base.log.Logger;
import com.melnodex.child.storyhd.net.HttpHelper;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.melnodex.common.util.StringUtils;
import com.melnodex.video.api.url.ApiUrl;
import com.melnodex.video.config.AppConstants;
import com.melnodex.video.data.CommonBean;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Handler messages sent: AppConstants.PLAY_DOWNLOAD_FILELENGTH total length, AppConstants.PLAY_DOWNLOAD_LOADLENGTH bytes cached so far,
 * AppConstants.PLAY_DOWNLOAD_ERROR download failure.
 */
public class PlayDownloader {
    private static final String TAG = "PlayDownloader";
    private Handler handler;
    private String url;
    private final String path;
    /**
     * Starts as bean.shareCount and may be replaced by the server's length; 0 means unknown.
     */
    private long totalLength;
    /**
     * The bean's tableId, sent as arg2 of every message so the receiver can tell which item it
     * concerns.
     */
    private int msgArg;
    /**
     * Size of the cache file when this object was built. It is set only in the constructor, so
     * each download() call resumes from that size.
     */
    private long cachedLength;
    /**
     * Bytes on disk so far in this pass, counted from cachedLength. The file is truncated to this
     * value when download() ends.
     */
    private long downloadedLength = 0;
    /**
     * Volatile because cancel() and isDownloading() run on other threads than the read loop.
     */
    private volatile boolean downloading;
    private CommonBean bean;
    private boolean markPlayedOnFinish = false;

    public PlayDownloader(String savePath, Handler handler, CommonBean bean, boolean markPlayedOnFinish) {
        Logger.debug(TAG, "PlayDownloader()");
        this.url = bean.pickPlayUrl();
        this.path = savePath;
        this.totalLength = bean.shareCount;
        this.handler = handler;
        this.msgArg = bean.tableId;
        this.bean = bean;
        this.markPlayedOnFinish = markPlayedOnFinish;

        // A missing file leaves cachedLength at 0, so the download starts from byte 0 without a
        // Range header.
        File f = new File(this.path);
        if (f.exists()) {
            cachedLength = f.length();
        }
    }

    /**
     * Replaces url with the result of ApiUrl.getRedirectUrl. Returns false when url is empty
     * before or after, so DownloadThread skips its second attempt.
     */
    public boolean resolveUrl() {
        if (!StringUtils.isEmpty(url)) {
            url = ApiUrl.getRedirectUrl(url);
        }
        return !StringUtils.isEmpty(url);
    }

    /**
     * Blocks the calling thread. Returns true when the file is complete, the stream ends or the
     * download is cancelled. Returns false when offline or on an exception, and an exception also
     * sends AppConstants.PLAY_DOWNLOAD_ERROR.
     */
    public boolean download() {
        downloading = true;
        RandomAccessFile randomWriter = null;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            Logger.debug(TAG, "doDownload()");
            // Reset first, so an early exception truncates the file to the cached size rather than
            // to a count left from an earlier call.
            downloadedLength = cachedLength;
            // A complete cache is reported and accepted without touching the network.
            if (totalLength == cachedLength && cachedLength > 0) {
                Logger.debug(TAG, "该歌曲已经下完啦:" + totalLength);
                downloading = false;
                handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_FILELENGTH, (int) totalLength, msgArg));
                handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_LOADLENGTH, (int) cachedLength, msgArg));
                if (markPlayedOnFinish) {
                    bean.downloadCount = 1;
                }
                return true;
            } else if (cachedLength > 0) {
                handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_FILELENGTH, (int) totalLength, msgArg));
                handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_LOADLENGTH, (int) cachedLength, msgArg));
            }

            // Offline returns false without sending an error message.
            if (!NetworkStateUtil.isNetworkReady()) {
                downloading = false;
                return false;
            }
            conn = HttpHelper.getInstance().openConnection(url);
            conn.setConnectTimeout(15 * 1000);
            conn.setRequestMethod("GET");
            // Example: 4,096 cached bytes give the header "bytes=4096-".
            if (cachedLength > 0) {
                conn.setRequestProperty("Range", "bytes=" + cachedLength + "-");
            }

            int responseState = conn.getResponseCode();
            // On a response HttpHelper does not accept, a plain connection is opened on the same
            // URL with no Range header and no timeout. responseState keeps the first code.
            if (!HttpHelper.getInstance().isOkResponse(responseState)) {
                conn.disconnect();
                conn = (HttpURLConnection) new URL(url).openConnection();
            }

            // Content-Length counts only the bytes still to come, so the cached bytes are added
            // back. Example: 400,000 cached plus 600,000 reported gives 1,000,000, while -1
            // (unknown) stays -1.
            int length = conn.getContentLength();
            if (length != -1) {
                length += cachedLength;
            }
            // The server length wins when the total is unknown or when the server length is above
            // 32000. Example: a known 900,000 becomes 1,000,000, but a reported 20,000 keeps
            // 900,000.
            if (length != totalLength && length != -1) {
                if (totalLength == 0) {
                    totalLength = length;
                } else if (length > 32000) {
                    totalLength = length;
                }
            }
            handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_FILELENGTH, (int) totalLength, msgArg));
            handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_LOADLENGTH, (int) cachedLength, msgArg));

            // Finishes without reading the body when the cache equals the total, or, when the
            // range was not answered with a partial response, is exactly half of it (500,000 of 1,000,000).
            if ((totalLength == cachedLength
                    || (totalLength == cachedLength * 2 && responseState != HttpURLConnection.HTTP_PARTIAL))
                    && cachedLength > 0) {
                conn.disconnect();
                downloading = false;

                if (markPlayedOnFinish) {
                    bean.downloadCount = 1;
                }
                return true;
            }

            // Mode "rwd" makes each write reach storage synchronously.
            randomWriter = new RandomAccessFile(new File(path), "rwd");
            if (cachedLength > 0) {
                randomWriter.seek(cachedLength);
            } else {
                randomWriter.seek(0);
            }

            downloadedLength = cachedLength;

            inputStream = conn.getInputStream();
            // Bytes collect in the buffer until it is full, so the file is written in
            // PLAY_BUFFER_LEN chunks; newCount is the fill level.
            byte[] buffer = new byte[AppConstants.PLAY_BUFFER_LEN];
            int nread = 0;
            int newCount = 0;
            // The length test uses values set before the loop, so it only decides whether the loop
            // is entered. The loop ends when downloading is cleared by end of stream, a removed
            // cache file or cancel().
            while (downloading && (totalLength <= 0 || cachedLength < totalLength)) {
                nread = inputStream.read(buffer, newCount, AppConstants.PLAY_BUFFER_LEN - newCount);
                if (nread == -1) {
                    downloading = false;
                    continue;
                } else {
                    newCount += nread;
                }
                // A partial buffer keeps reading; only a full buffer is written and reported.
                if (newCount < AppConstants.PLAY_BUFFER_LEN) {
                    continue;
                }

                // Deleting the cache file mid-download aborts the download and sends AppConstants.PLAY_DOWNLOAD_ERROR.
                if (!new File(path).exists()) {
                    handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_ERROR, 0, msgArg, "cacheFileRemoved"));
                    downloading = false;
                    continue;
                }
                randomWriter.write(buffer, 0, AppConstants.PLAY_BUFFER_LEN);
                downloadedLength += AppConstants.PLAY_BUFFER_LEN;
                handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_LOADLENGTH, (int) downloadedLength, msgArg));
                newCount = 0;
            }

            // Writes the partial buffer left when the loop ended.
            if (newCount != 0) {
                if (!new File(path).exists()) {
                    handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_ERROR, 0, msgArg, "cacheFileRemoved"));
                } else {
                    randomWriter.write(buffer, 0, newCount);
                    downloadedLength += newCount;
                }
            }
            Logger.debug(TAG, "停止下载");
            inputStream.close();
            // Truncates the file to what this pass wrote, so no bytes beyond downloadedLength
            // remain from an older file.
            randomWriter.setLength(downloadedLength);
            randomWriter.close();
            conn.disconnect();
            if ((downloadedLength == totalLength)) {
                if (markPlayedOnFinish) {
                    bean.downloadCount = 1;
                }
            }
            handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_LOADLENGTH, (int) downloadedLength, msgArg));
            // Also true when the stream ended early or the download was cancelled; the last
            // LOADLENGTH message carries the byte count reached.
            return true;
        } catch (Exception e) {
            // Closes what was opened and truncates the file to downloadedLength, so a later resume
            // starts after bytes that were really written. The exception goes out as the ERROR
            // message's obj.
            downloading = false;
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
            if (null != randomWriter) {
                try {
                    randomWriter.setLength(downloadedLength);
                    randomWriter.close();
                } catch (Exception exc) {
                    e.printStackTrace();
                }
            }
            handler.sendMessage(handler.obtainMessage(AppConstants.PLAY_DOWNLOAD_ERROR, 0, msgArg, e));
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns at once; the download runs on a new DownloadThread.
     */
    public void startAsync() {
        new DownloadThread(this).start();
    }

    /**
     * The read loop sees the cleared flag at its next check, after the current read returns.
     */
    public void cancel() {
        downloading = false;
    }

    public boolean isDownloading() {
        return downloading;
    }
}
