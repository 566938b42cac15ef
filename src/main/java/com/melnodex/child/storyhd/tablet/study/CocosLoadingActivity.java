/*
 * A 100 ms countdown started in onCreate begins the download, and EventBus events on the main
 * thread then drive the screen. Events whose bean has a different tableId are ignored. Progress
 * updates the percent text, a failure offers a retry, and completion unzips on ThreadPool. The
 * unzip first posts a text update to the UI thread and afterwards hands its result to TaskManager.
 * A back press sets exitPending and raises an exit question.
 */
package com.melnodex.child.storyhd.tablet.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.melnodex.base.file.CacheKeys;
import com.melnodex.base.file.IoUtils;
import com.melnodex.base.log.Logger;
import com.melnodex.base.timer.CountdownTimer;
import com.melnodex.child.storyhd.R;
import com.melnodex.child.storyhd.tablet.utils.ConfirmDialog;
import com.melnodex.child.storyhd.tablet.utils.GameDownloadHelper;
import com.melnodex.common.thread.ThreadPool;
import com.melnodex.video.ad3.GameDownloadEvents;
import com.melnodex.video.data.CommonBean;
import com.melnodex.video.message.TaskManager;
import com.melnodex.video.storage.StorageManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loading screen of a study game: downloads the game's zip, unzips it into the game server folder
 * and opens the game screen. The bean comes in the intent's extras (CommonBean.toBundle).
 */
public class CocosLoadingActivity extends Activity {
    private static final String TAG = "CocosLoadingActivity";

    CommonBean gameBean;
    TextView loadingText;
    /** Set once the game is unzipped; the game opens then, or when the exit question is declined. */
    boolean gameReady = false;
    /** Set while the exit question is shown, so a finished unzip waits for the answer. */
    boolean exitPending = false;
    private CountdownTimer startTimer;

    /**
     * Hook read once in onCreate to choose the content view, so a subclass can supply another
     * layout.
     */
    protected int getLayoutId() {
        return R.layout.activity_cocos_game_p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        loadingText = (TextView) findViewById(R.id.game_loading_tv);
        gameBean = CommonBean.fromBundle(getIntent().getExtras());
        // A bean that can't be rebuilt from the extras ends the screen before EventBus
        // registration or the timer start.
        if (gameBean == null) {
            finish();
            return;
        }
        // Registration comes before the countdown that starts the download, so no download event
        // can arrive before this screen is listening.
        EventBus.getDefault().register(this);
        // The first tick starts the download, once the screen is up.
        startTimer = new CountdownTimer(new DownloadStateListener(this));
        startTimer.start(100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is still null when onCreate ended early on a missing bean.
        if (startTimer != null) {
            startTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    void downloadGame() {
        GameDownloadHelper.startDownload(gameBean, gameBean.tableId, this);
    }

    /** The folder the game server serves this game from. */
    private String getGameDir() {
        // Combines the table id and version, so tableId 12 with version 3 gives a folder named
        // "12_v3" inside the game server directory.
        return CacheKeys.buildPath(StorageManager.getOrCreateDir(StorageManager.DIR_GAME_SERVER),
                gameBean.tableId + "_v" + gameBean.version);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadProgress(GameDownloadEvents.Progress event) {
        // The bean's percent is shown as text, so 42 reads "42%"; loadingText is checked because
        // findViewById may have found no such view.
        if (event.getBean().tableId == gameBean.tableId && loadingText != null) {
            loadingText.setText(event.getBean().percent + "%");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadComplete(GameDownloadEvents.Finished event) {
        if (event.getBean().tableId != gameBean.tableId) {
            return;
        }
        // The finished bean's cacheKey is used as the path of the downloaded zip.
        final String zipPath = event.getBean().cacheKey;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new UnzipTextUpdater(CocosLoadingActivity.this));
                // Runs on the pool thread, keeping file work off the main thread; only the success
                // flag goes back through TaskManager.
                boolean success = unzip(zipPath, getGameDir());
                TaskManager.getInstance().post(new UnzipResultCallback(CocosLoadingActivity.this, success));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadError(GameDownloadEvents.Failed event) {
        if (event.getBean().tableId == gameBean.tableId) {
            showRetryDialog("游戏资源下载失败");
        }
    }

    private static boolean unzip(String zipPath, String targetDir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            // The trailing separator makes the prefix test compare whole folder names: for target
            // "/g/12_v3/", an entry resolving to "/g/12_v3x/a" fails the test.
            String targetPath = new File(targetDir).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(targetDir, entry.getName());
                // An entry that resolves outside the target folder ends the whole unzip with
                // false; files already written stay on disk.
                if (!(out.getCanonicalPath() + File.separator).startsWith(targetPath)) {
                    throw new IOException("Zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive may list a file without a
                // separate entry for its directory.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    // Both streams of the entry are closed even when a read or write throws,
                    // before the IOException reaches the outer catch.
                    os.close();
                    in.close();
                }
            }
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e);
            return false;
        } finally {
            // zip is still null when opening the archive failed, so closing goes through closeAll.
            IoUtils.closeAll(zip);
        }
    }

    /** Asks to retry; retrying deletes the given files first and downloads again. */
    void showRetryDialog(String title, String... files) {
        // The buttons read exit and retry, and FileCleanupCallback receives the file list to act
        // on.
        ConfirmDialog.showDialog(this, title, "退出", "重试", new FileCleanupCallback(this, files));
    }

    void launchGame() {
        // A PCocosLoadingActivity opens PGameServerActivity, and any other instance opens
        // GameServerActivity; the game's id and version go along as extras.
        Intent intent = new Intent(this, this instanceof PCocosLoadingActivity
                ? PGameServerActivity.class : GameServerActivity.class);
        intent.putExtra("rid", gameBean.tableId);
        intent.putExtra("version", gameBean.version);
        startActivity(intent);
        // The loading screen finishes so that going back from the game skips it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // exitPending is set before the question is shown, so an unzip that finishes meanwhile
        // waits for the answer.
        exitPending = true;
        ConfirmDialog.showDialog(this, "游戏正在加载，确定要退出吗？", "继续等待", "退出",
                new LoadCompleteCallback(this));
    }
}
