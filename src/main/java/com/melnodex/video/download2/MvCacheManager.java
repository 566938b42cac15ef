/*
 * Decides where MV playback reads from and drives a background cache download for it, acting both
 * as the DownloadController the player calls and as the listener the cache downloader reports to.
 * setLocalPath picks a source in priority order: a download-module file, a finished cache file, an
 * unfinished cache file, or none, in which case the stream URL is resolved on a worker thread and
 * routed through a local proxy server. The choice is kept in cacheState, and most other methods
 * branch on it together with cacheStarted, hasCache, needDownload, playing and downloading.
 * Results reach the player as observer tasks posted on OBSERVER_MVCACHE.
 */
package com.melnodex.video.download2;

import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.base.file.FileUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.video.control.ControllerFactory;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.download2.cache.CacheDownloadListener;
import com.melnodex.video.download2.cache.CacheDownloader;
import com.melnodex.video.download2.cache.CacheDownloaderImpl;
import com.melnodex.video.download2.cache.CacheTaskInfo;
import com.melnodex.video.download2.proxy.ProxyServer;
import com.melnodex.video.message.MessageType;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.storage.StorageManager;

import java.io.File;
import java.util.Random;

// 播放器MV缓存管理器
public class MvCacheManager implements DownloadController, CacheDownloadListener {
    private static final String LOG_TAG = "Video_mvcachemgr";
    private static String CACHE_SUFFIX = ".dat";
    private static String DELAY_SUFFIX = ".delay";
    /**
     * Suffix filter for deleteCacheFiles when it walks a directory; only entries ending in .dat
     * are renamed.
     */
    private static String[] cacheSuffixes = new String[]{CACHE_SUFFIX};
    // 7天
    private static final long CACHE_EXPIRE_MS = 7 * 24 * 3600 * 1000;

    // 用于拼接cdn
    private static volatile int imgHostIndex = 1;

    // 当前使用流量代理播放
    public static volatile boolean useWoProxy = false;
    // 流量代理ip
    public static volatile String agentIp = "";
    // 流量代理端口
    public static volatile int agentPort = 0;

    static final int STATE_LOCAL = 1; // 本地有完整文件
    static final int STATE_FINISHED = 2; // 本地有已完成缓存文件
    static final int STATE_UNFINISHED = 3; // 本地有未完成缓存文件
    static final int STATE_NONE = 4; // 无本地文件也无本地缓存文件
    int cacheState = STATE_NONE; // 默认无缓存
    boolean cacheError = false; // 缓存错误
    boolean hasCache = false; // 有缓存文件
    boolean needDownload = false; // 是否需要缓存

    boolean cacheStarted = false; // 缓存是否已开始
    boolean downloading = false; // 当前是否有缓存任务
    /**
     * Created together with proxyServer in initProxyCache, and released and nulled by pauseAll; it
     * reports back to this manager as its download listener.
     */
    CacheDownloader proxyCache = null;
    ProxyServer proxyServer;
    /**
     * Set by setLocalPath, cleared there once no finished file exists, and set by onDownloadEnd
     * only when every byte has arrived.
     */
    boolean playing = false;
    /**
     * setLocalPath compares the incoming bean id and URL with these to decide whether cacheStarted
     * must be cleared.
     */
    String currentUrlKey = null;
    CommonBean currentBean = null;

    /**
     * Source chosen by setLocalPath; ShowCacheFileTask and PlayLocalUriTask read it when they run,
     * so a later setLocalPath call changes what they play.
     */
    Uri cacheUri = null;

    // 不再需要缓存的资源id
    long pendingRid = 0;

    /**
     * Static, so old-cache cleanup is scheduled at most once per process, however many instances
     * call release.
     */
    private static boolean autoClearDone = false;
    /**
     * Used only to make up names for files that deleteCacheFiles sets aside.
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Writes ip and port before the volatile flag, so a thread that reads the new useWoProxy value
     * also sees them; the posted ProxySettingTask reads the flag when it runs.
     */
    public static void setProxy(boolean useProxy, String ip, int port) {
        Logger.d(LOG_TAG, "set proxy info useProxy=" + useProxy + " ip=" + ip + " port=" + port);
        agentIp = ip;
        agentPort = port;
        useWoProxy = useProxy;
        TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new ProxySettingTask());
    }

    /**
     * Releases none of this manager's objects; it only schedules ClearOldCacheRunnable on the
     * thread pool the first time any instance calls it.
     */
    public void release() {

        if (autoClearDone) {
            return;
        }

        autoClearDone = true;
        ThreadPool.execute(ThreadPool.Priority.NORMAL, new ClearOldCacheRunnable(this));

    }

    /**
     * Returns the cache path named tableId-shareCount.mp4, for example 42-1024.mp4 for tableId 42
     * and shareCount 1024, or null when that file is absent; str is only checked for being
     * non-empty.
     */
    @Override
    public String getFilePath(CommonBean bean, String str) {

        if (bean == null || TextUtils.isEmpty(str)) {
            return null;
        }

        String path = StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + bean.tableId + "-"
                + bean.shareCount + ".mp4";
        File file = new File(path);
        if (file.exists()) {
            return path;
        }

        return null;

    }

    /**
     * Recursively sets cache files aside instead of deleting them: a directory is walked through
     * its entries matching cacheSuffixes, and each file is renamed in its own directory to a
     * random integer plus the .delay suffix.
     */
    private void deleteCacheFiles(String path) {
        FileUtils.ensureDir(path);
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = FileUtils.listFiles(path, cacheSuffixes);
                for (File fd : files) {
                    deleteCacheFiles(fd.getPath());
                }
            } else {
                String parentPath = FileUtils.getParent(path) + File.separator;
                String newName = random.nextInt() + DELAY_SUFFIX;
                // On a name clash, another random integer is prefixed and the check repeats until
                // the name is free.
                while (FileUtils.exists(parentPath + newName)) {
                    newName = random.nextInt() + newName;
                }
                file.renameTo(new File(parentPath + newName));
            }
        }
    }

    /**
     * Builds the downloader and proxy server on first use, or after pauseAll has nulled them, then
     * prepares the server and starts the task for currentBean and currentUrlKey, so both fields
     * must be set beforehand.
     */
    private void initProxyCache(boolean bContinusPlay) throws Exception {
        Logger.d(LOG_TAG, "initProxyCacheObj, bContinusPlay:" + bContinusPlay);
        if (null == proxyCache) {
            proxyCache = new CacheDownloaderImpl(this);

            proxyServer = new ProxyServer(proxyCache);
        }
        if (null == proxyServer) {
            throw new Exception("create proxy object exception!");
        }

        proxyServer.prepare(currentBean, bContinusPlay);
        proxyCache.startTask(currentBean, currentUrlKey);

        // A fresh play resets the server state; continuing an unfinished file keeps it.
        if (!bContinusPlay) {
            proxyServer.reset();
        }
    }

    //**************计数器和变量****************
    int continuePlayCount = 0;
    /**
     * Per-resource counters, which RequestMvUrlRunnable reads to refuse requests after more than 5
     * continuous plays or more than 10 retries.
     */
    int retryCount = 0;
    private long lastPlayRid = 0;

    /**
     * Both counters restart when the resource id changes: after two continuous calls for rid 7,
     * continuePlayCount is 2; a call for rid 8 resets both to 0 and then makes continuePlayCount
     * 1.
     */
    public void countRetry(Boolean continuous, long rid) {
        if (lastPlayRid != rid) {
            lastPlayRid = rid;
            continuePlayCount = 0;
            retryCount = 0;
        }
        if (continuous) {
            continuePlayCount++;
        } else {
            retryCount++;
        }
    }

    /**
     * Last percentage reported by the downloader; -1 means none yet, so a first report of 0 still
     * counts as a change.
     */
    int downloadProgress = -1;

    /**
     * Chooses the playback source for bean, records it in cacheState, sets hasCache and
     * needDownload for later calls, and posts the matching observer task, stopping at the first
     * source found.
     */
    @Override
    public void setLocalPath(CommonBean bean, String url) {

        if (bean == null) {
            return;
        }
        // A different resource id or URL means that any cache already started belongs to the
        // previous item.
        if (currentBean == null || currentBean.tableId != bean.tableId || !TextUtils.equals(currentUrlKey, url)) {
            cacheStarted = false;
        }
        currentBean = bean;
        currentUrlKey = url;
        // Clears startDownload's re-entry guard, so a newly found unfinished file can be
        // continued.
        continuing = false;
        playing = true;
        Logger.d(LOG_TAG, "name:" + bean.title + ", rid:" + bean.tableId + ", filesize:" + bean.shareCount);
        Logger.d(LOG_TAG, "online url:" + bean.pickPlayUrl());

        // 下载模块已经存在，先从下载模块取文件
        cacheUri = ControllerFactory.getDownloadHelper().resolveUri(bean, url);
        if (cacheUri != null) {
            // 使用缓存文件
            cacheState = STATE_LOCAL;
            hasCache = true;
            // needDownload is true when the download helper's checkLocalFile rejects the file;
            // hasPending reports the accepted case.
            needDownload = !ControllerFactory.getDownloadHelper().checkLocalFile(bean, url);
            Logger.d(LOG_TAG, "1.本地已有下载文件，downCacheFileReturn:" + cacheUri.toString());
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new ShowCacheFileTask(this));
            return;
        }

        // The proxy objects must exist before the cache module can be asked for files; if they
        // cannot be built, no task is posted at all.
        try {
            initProxyCache(false);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Unless isCompleted marked this resource, the downloader is reset before its files are
        // queried.
        if (pendingRid != bean.tableId) {
            proxyCache.reset(false);
        }

        // 下载模块未完成任务，看看缓存模块的完成文件，或者未完成文件，优先播完成缓存文件
        cacheUri = proxyCache.getFinishedFile();
        if (cacheUri != null) {
            // 完整缓存文件
            cacheState = STATE_FINISHED;
            hasCache = true;
            needDownload = true;
            Logger.d(LOG_TAG, "2.本地有完整缓存文件，getFinishedCacheFile:" + cacheUri.toString());
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new PlayUriTask(this, cacheUri));
            return;
        }
        // No finished source is playing from here on; dispatchCacheState and isBusy read this.
        playing = false;

        cacheUri = proxyCache.getUnfinishedFile();
        if (cacheUri != null) {
            // 未完成缓存文件
            cacheState = STATE_UNFINISHED;
            hasCache = true;
            needDownload = true;
            Logger.d(LOG_TAG, "3.本地有未完成缓存文件，getUnfinishCacheFile:" + cacheUri.toString());
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new PlayLocalUriTask(this));
            return;
        }

        // 下载和缓存模块里都没有文件
        cacheState = STATE_NONE;
        hasCache = true;
        needDownload = true;
        // A resource marked by isCompleted still has its URL requested but is not flagged for
        // download; any other resource clears the mark.
        if (bean.tableId == pendingRid) {
            needDownload = false;
        } else {
            pendingRid = 0;
        }
        Logger.d(LOG_TAG, "4.没有下载文件也没有缓存，准备下载");
        // Counts as a continuous play for the limit check in RequestMvUrlRunnable.
        countRetry(true, bean.tableId);
        requestMvUrl(url, bean.tableId, bean.pickPlayUrl());
    }

    /**
     * Hands url to RequestMvUrlRunnable on the NET-priority pool, which posts either the proxied
     * URL or an error task.
     */
    public void requestMvUrl(String originUrl, long rid, String url) {
        ThreadPool.execute(ThreadPool.Priority.NET, new RequestMvUrlRunnable(this, url));
    }

    /**
     * Runs on pool threads through PlayCacheRunnable and ResumeCacheRunnable, and from
     * onDownloadEnd; a non-empty downloader path posts PlayCacheFileTask and then a PlayUriTask
     * for that path, otherwise NoCacheTask is posted.
     */
    protected void playCacheFile(String originUrl) {
        String cacheUrl = proxyCache.getCurrentPath();
        if (!TextUtils.isEmpty(cacheUrl)) {
            TaskManager.getInstance().post(new PlayCacheFileTask(this, originUrl, cacheUrl));
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new PlayUriTask(this, Uri.parse(cacheUrl)));
        } else {
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new NoCacheTask(this));
        }
    }

    /**
     * Set by startDownload and cleared by setLocalPath, so repeated startDownload calls for one
     * unfinished file start only one request.
     */
    boolean continuing = false;

    /**
     * Continues an unfinished cache file by requesting the stream URL again through the proxy
     * without resetting the server; other states return false. After a successful start cacheState
     * becomes STATE_NONE, so later calls return false until setLocalPath finds an unfinished file
     * again.
     */
    @Override
    public boolean startDownload(CommonBean bean, String url, long posi) {
        if (cacheState != STATE_UNFINISHED) {
            return false;
        }

        if (continuing) {
            return true;
        }

        Logger.d(LOG_TAG, "3.continueRequestMVPlayUrl-------------posi:" + posi);
        continuing = true;
        playing = false;

        currentBean = bean;
        currentUrlKey = url;

        try {
            initProxyCache(true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        hasCache = true;
        needDownload = true;
        cacheState = STATE_NONE;
        if (bean.tableId == pendingRid) {
            needDownload = false;
        } else {
            pendingRid = 0;
        }
        // Counts as a retry, not a continuous play, for the request limit.
        countRetry(false, bean.tableId);
        requestMvUrl(url, bean.tableId, bean.pickPlayUrl());
        return true;
    }

    /**
     * Re-evaluates the source and starts caching: a sticky cache error is cleared by resetting the
     * downloader, setLocalPath runs again, and only afterwards are cacheStarted set and hasCache
     * cleared, because setLocalPath may clear cacheStarted and dispatchCacheState needs the state
     * it computed.
     */
    @Override
    public void pauseTask(CommonBean bean, String url) {
        downloadProgress = -1;
        pendingRid = 0;

        if (cacheError && proxyCache != null) {
            this.cacheError = false;
            proxyCache.reset(false);
        }
        setLocalPath(bean, url);
        cacheStarted = true;
        hasCache = false;
        dispatchCacheState(bean, url);
    }

    // 删除当前状态下的损坏文件
    @Override
    public void saveUrl(CommonBean bean, String url) {
        // The target follows cacheState: the download-directory .mp4 for STATE_LOCAL, the cache
        // .mp4 for STATE_FINISHED, and the cache .cat for STATE_UNFINISHED; STATE_NONE deletes
        // nothing.
        if (bean == null || url == null) {
            return;
        }
        String path = null;
        switch (cacheState) {
            case STATE_LOCAL: // 本地原始有完成文件
                path = StorageManager.getOrCreateDir(StorageManager.DIR_DOWNLOAD) + bean.tableId + "-" + bean.shareCount + ".mp4";
                break;
            case STATE_FINISHED: // 本地有完成缓存文件
                path = StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + bean.tableId + "-" + bean.shareCount + ".mp4";
                break;
            case STATE_UNFINISHED: // 本地有未完成缓存文件
                path = StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + bean.tableId + "-" + bean.shareCount + ".cat";
                break;
            default:
                break;
        }
        if (path != null) {
            File file = new File(path);
            if (file.exists()) {
                Logger.d(LOG_TAG, "--checkCacheFileIsValid-deleted--bad--file---" + path);
                file.delete();
            }
        }
    }

    /**
     * Pauses the downloader but keeps it; every state keeps hasCache true, and needDownload stays
     * true only for STATE_FINISHED and STATE_LOCAL.
     */
    @Override
    public void cancelAll() {
        if (proxyCache != null) {
            proxyCache.pause();
        }
        switch (cacheState) {
            case STATE_FINISHED: // 本地有完成缓存文件
                hasCache = true;
                needDownload = true;
                break;
            case STATE_UNFINISHED: // 本地有未完成缓存文件
                hasCache = true;
                needDownload = false;
                break;
            case STATE_LOCAL: // 本地原始有完成文件
                hasCache = true;
                needDownload = true;
                break;
            case STATE_NONE: // 本地无缓存文件
                hasCache = true;
                needDownload = false;
                break;
        }
    }

    /**
     * False once a cache has started; otherwise true for a finished cache or a local file, then
     * true while playing, and else the value of hasCache.
     */
    @Override
    public boolean isPaused() {
        if (cacheStarted) {
            return false;
        }

        switch (cacheState) {
            case STATE_FINISHED: // 本地有已完成缓存文件
                return true;
            case STATE_LOCAL: // 本地原始有完成文件
                return true;
            default:
                break;
        }
        if (playing) {
            return true;
        }
        return hasCache;
    }

    /**
     * Returns needDownload, except that it gives false when the current resource is the one marked
     * by isCompleted.
     */
    @Override
    public boolean isIdle() {
        if (currentBean != null && currentBean.tableId == pendingRid) {
            return false;
        }
        return needDownload;
    }

    /**
     * Gate in front of dispatchCacheState: false when no download is needed, true without
     * re-dispatching once a cache has started, false for the marked resource, and otherwise the
     * dispatch result.
     */
    @Override
    public boolean markCompleted(CommonBean bean, String url) {
        if (!needDownload) {
            return false;
        }

        if (cacheStarted) {
            return true;
        }

        if (bean != null && bean.tableId == pendingRid) {
            return false;
        }
        return dispatchCacheState(bean, url);
    }

    /**
     * Only clears cacheStarted; it never reports a local file.
     */
    @Override
    public boolean checkLocalFile(CommonBean bean, String url) {
        cacheStarted = false;
        return false;
    }


    /**
     * True only for STATE_LOCAL with needDownload false, which setLocalPath sets when the download
     * helper accepts the file.
     */
    @Override
    public boolean hasPending() {
        if (cacheState == STATE_LOCAL && !needDownload) {
            return true;
        }
        return false;
    }

    /**
     * Marks bean's id as pendingRid; when that is the current item, the download flag is cleared
     * and the downloader is paused. Any non-null bean returns true.
     */
    @Override
    public boolean isCompleted(CommonBean bean) {
        if (bean == null) {
            return false;
        }
        this.pendingRid = bean.tableId;
        if (currentBean != null && currentBean.tableId == pendingRid) {
            needDownload = false;
            if (proxyCache != null) {
                proxyCache.pause();
            }
        }

        return true;
    }

    /**
     * Only the two states that need a download can report running, and only after a cache has
     * started.
     */
    @Override
    public boolean isRunning() {
        switch (cacheState) {
            case STATE_UNFINISHED: // 本地有未完成缓存文件
                return cacheStarted;
            case STATE_NONE: // 本地无缓存文件
                return cacheStarted;
            case STATE_FINISHED: // 本地有完成缓存文件
                return false;
            case STATE_LOCAL: // 本地原始有完成文件
                return false;
        }
        return false;
    }

    /**
     * Acts on the state chosen by setLocalPath; it returns false only when a cache error occurs
     * with no download active, or when the downloader is missing.
     */
    private boolean dispatchCacheState(CommonBean bean, String url) {
        if (cacheError && !downloading) {
            // 缓存错误，弹出提示，不做进一步操作
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new CacheErrorTask(this));
            return false;
        }

        switch (cacheState) {
            case STATE_LOCAL: // 本地原始有完成文件
                // A download file accepted by the helper needs no cache; otherwise CacheStartTask
                // runs on the pool.
                if (ControllerFactory.getDownloadHelper().checkLocalFile(bean, url)) {
                    break;
                }
                needDownload = true;
                cacheStarted = true;
                ThreadPool.execute(ThreadPool.Priority.NORMAL, new CacheStartTask(this, bean, url));
                break;
            case STATE_FINISHED: // 本地有完成缓存文件
                if (null == proxyCache) {
                    return false;
                }
                // Restarts the task for the finished cache and plays its file from a pool thread.
                currentBean = bean;
                currentUrlKey = url;
                playing = true;
                proxyCache.startTask(bean, url);
                ThreadPool.execute(ThreadPool.Priority.NORMAL, new PlayCacheRunnable(this, url));
                break;
            case STATE_UNFINISHED: // 本地有未完成缓存文件
                cacheStarted = true;
                hasCache = false;
                needDownload = true;
                TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new ClearCacheTask(this));
                break;
            case STATE_NONE: // 本地无缓存文件
                if (playing) { // 正常播放，开始新缓存
                    if (null == proxyCache) {
                        return false;
                    }
                    currentBean = bean;
                    proxyCache.startTask(bean, url);
                    ThreadPool.execute(ThreadPool.Priority.NORMAL, new ResumeCacheRunnable(this, url));
                } else { // 播放暂停，或者错误
                    cacheStarted = true;
                    hasCache = false;
                    needDownload = true;
                    if (downloading) { // 有未结束的缓存任务时才通知
                        TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new ReleaseCacheTask(this));
                    }
                }
                break;
            default:
                break;
        }

        return true;
    }


    /**
     * True when tableId-shareCount.mp4 exists in the cache directory, or failing that in the
     * download directory; url only has to be non-null.
     */
    @Override
    public boolean verifyFile(CommonBean bean, String url) {
        if (bean == null || url == null) {
            return false;
        }
        String path = StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE) + bean.tableId + "-"
                + bean.shareCount + ".mp4";
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        path = StorageManager.getOrCreateDir(StorageManager.DIR_DOWNLOAD) + bean.tableId + "-"
                + bean.shareCount + ".mp4";
        file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether a finished .mp4 exists for bean, using verifyFile.
     */
    @Override
    public boolean isDownloading(CommonBean bean) {
        if (verifyFile(bean, "MP4")) {
            return true;
        }
        return verifyFile(bean, "MP4L");
    }

    /**
     * Releases and drops the downloader and proxy server, so the next initProxyCache builds new
     * ones, and clears the per-item flags; cacheState, cacheError and the retry counters are left
     * as they are.
     */
    @Override
    public void pauseAll() {
        if (proxyCache != null) {
            proxyCache.release();
            proxyCache = null;
        }
        if (proxyServer != null) {
            proxyServer.release();
            proxyServer = null;
        }
        cacheStarted = false;
        hasCache = false;
        needDownload = false;
        playing = false;
        pendingRid = 0;
        currentBean = null;
        cacheUri = null;
    }

    /**
     * Files are renamed aside with the .delay suffix rather than removed; see deleteCacheFiles.
     */
    @Override
    public void resumeAll() {
        // 清理缓存目录中的缓存文件
        deleteCacheFiles(StorageManager.getOrCreateDir(StorageManager.DIR_MVCACHE));
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    /**
     * Any start marks a download as active, but progress is reset and StopCacheTask posted only
     * when cacheStarted is set.
     */
    @Override
    public void onDownloadStart(CacheTaskInfo task) {
        downloading = true;
        if (!cacheStarted) {
            return;
        }
        downloadProgress = 0;
        Logger.d("CacheDown", "---startCacheFile---" + task.toString());

        TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new StopCacheTask(this));
    }

    /**
     * Every report posts a SeekCacheTask carrying post, with no throttling.
     */
    @Override
    public void onDownloadBytes(CacheTaskInfo task, long post) {
        downloading = true;
        TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new SeekCacheTask(this, post));
    }

    /**
     * Posts only on change: reports of 10, 10, 11 post two CacheProgressTasks.
     */
    @Override
    public void onDownloadProgress(CacheTaskInfo task, int process) {
        if (downloadProgress != process) {
            downloadProgress = process;
            Logger.d("CacheDown", "---downloadCacheProcess-------" + process + "--------------------");
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new CacheProgressTask(this));
        }
    }

    /**
     * A null task only clears downloading. The task counts as complete when downloadedBytes equals
     * totalBytes; that sets playing, and if a cache had started its file is played and
     * cacheStarted is cleared, so a second end report does not play it again.
     */
    @Override
    public void onDownloadEnd(CacheTaskInfo task) {
        downloading = false;
        if (task == null) {
            return;
        }
        playing = task.downloadedBytes == task.totalBytes;
        if (!playing) {
            return;
        }
        if (cacheStarted) {// 下载完整且缓存已开始才播放缓存文件
            Logger.d("CacheDown", "---endCacheFile---" + task.toString());
            playCacheFile(task.url);
            cacheStarted = false;
        }
    }

    @Override
    public void onDownloadCancel(CacheTaskInfo task) {
        downloading = false;
        cacheStarted = false;
    }

    /**
     * CacheErrorTask is posted only on the first error while a cache is started; cacheError then
     * stays set until pauseTask resets the downloader, and the flags follow the same table as in
     * cancelAll.
     */
    @Override
    public void onDownloadError(CacheTaskInfo task, Exception e) {
        downloading = false;
        if (!cacheError && cacheStarted) {
            TaskManager.getInstance().post(MessageType.OBSERVER_MVCACHE, new CacheErrorTask(this));
        }
        cacheError = true;
        cacheStarted = false;
        switch (cacheState) {
            case STATE_FINISHED: // 本地有完成缓存文件
                hasCache = true;
                needDownload = true;
                break;
            case STATE_UNFINISHED: // 本地有未完成缓存文件
                hasCache = true;
                needDownload = false;
                break;
            case STATE_LOCAL: // 本地原始有完成文件
                hasCache = true;
                needDownload = true;
                break;
            case STATE_NONE: // 本地无缓存文件
                hasCache = true;
                needDownload = false;
                break;
        }
    }

    @Override
    public boolean isBusy() {
        //只有播放和下载无任务的时候返回闲
        if (playing) {
            return true;
        }
        return downloading;
    }

    /**
     * Uses the host in the content.host system property when set; otherwise it uses a CDN host
     * whose number rotates 1, 2, 3, 1 across calls, and the counter advances only on that path.
     * Any Throwable gives null.
     */
    public static String buildImgUrl(String url) {
        StringBuilder sb = new StringBuilder();
        try {
            if (System.getProperty("content.host") != null) {
                return "http://" + System.getProperty("content.host") + "/wmvpic/" + url;
            }
            sb.append("http://img").append("" + imgHostIndex);
            imgHostIndex++;
            if (imgHostIndex >= 4) {
                imgHostIndex = 1;
            }
            sb.append(".imgcdn.example:81/wmvpic/").append(url);

            return sb.toString();
        } catch (Throwable e) {
            return null;
        }
    }
}
