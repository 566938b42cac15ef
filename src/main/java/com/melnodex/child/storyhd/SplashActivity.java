/*
 * Runs the tablet launch screen. It schedules an optional welcome sound, inflates the layout and
 * initializes SDKs and the top image. It then either shows a privacy dialog, or starts a
 * two-second timer plus an optional permission request. The timer, the end of the sound, the
 * permission result and privacy agreement each call proceedIfReady, which enters
 * TabletMainActivity unless waitingForPermission is set. enterMainActivity clears pending handler
 * callbacks and finishes, and its isFinishing check makes later arrivals return without starting a
 * second main screen.
 */
package com.melnodex.child.storyhd;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.melnodex.child.storyhd.ads.UmengHelper;
import com.melnodex.child.storyhd.base.DdFragmentActivity;
import com.melnodex.child.storyhd.favorite.AppConfig;
import com.melnodex.child.storyhd.dialog.PermissionRequestHelper;
import com.melnodex.child.storyhd.dialog.PrivacyDialogHelper;
import com.melnodex.child.storyhd.dialog.StartupGate;
import com.melnodex.child.storyhd.tablet.TabletMainActivity;
import com.melnodex.child.storyhd.tablet.utils.NetworkStateUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import com.melnodex.base.log.Logger;
import com.melnodex.base.prefs.Preferences;
import com.melnodex.base.util.ToastUtil;
import common.core.sdk.SdkInitializer;
import com.melnodex.common.thread.ThreadPool;

import java.util.List;

/**
 * 平板端启动页
 * 启动流程：欢迎语音 → 设置内容视图 → 初始化 → 隐私协议 → 权限申请 → 进入主界面
 */
public class SplashActivity extends DdFragmentActivity {
    private static final String TAG = "SplashActivity";

    // ========== 成员变量 ==========
    /** 主线程Handler */
    private Handler handler = new Handler();
    /** 欢迎语音播放器 */
    private MediaPlayer welcomePlayer;
    /** 是否正在等待权限申请结果 */
    private boolean waitingForPermission = false;
    /** 顶部图片 */
    private ImageView topImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 非Task根Activity，直接结束
        if (!isTaskRoot()) {
            // An instance that is not the first activity of its task finishes here, before any
            // sound, SDK setup or timer is scheduled, so the startup flow runs only from the task
            // root.
            finish();
            return;
        }

        // 在 setContentView 之前播放欢迎语音
        playWelcomeSound();

        setContentView(R.layout.activity_splash);

        // 初始化各组件
        initSdks();

        // 初始化顶部图片
        initTopImage();

        // 先显示隐私协议对话框
        if (!showPrivacyDialog()) {
            // 无需显示隐私协议，直接进入正常流程
            // 延迟2秒后进入主界面
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This timer is one arrival at proceedIfReady. If a permission request is
                    // pending, it waits for the permission result instead of entering the main screen.
                    proceedIfReady();
                }
            }, 2000);

            // 申请权限
            checkAndRequestPermissions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Statistics are keyed by TAG, so the page start here pairs with the page end in onPause.
        UmengHelper.onResume(this);
        UmengHelper.onPageStart(TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengHelper.onPause(this);
        UmengHelper.onPageEnd(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing every pending message with a null token cancels the two-second timer, so a
            // destroyed splash cannot reach proceedIfReady through it afterwards.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 检查并申请必要权限
     */
    private void checkAndRequestPermissions() {
        // With the config switch off, no request is made and the flag stays false, so the timer
        // alone enters the main screen.
        if (!AppConfig.IS_PERMISSION_SHOW) {
            return;
        }

        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        // Nothing is requested only when both permissions are already granted; one missing
        // permission is enough to request both.
        if (phonePermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // This is set synchronously in onCreate, before the 2 second timer can fire. That timer
        // then waits, and the permission result clears the flag and enters.
        waitingForPermission = true;
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE};
        // The helper dialog comes first, and only its onConfirm leads to the runtime request;
        // until a result arrives, waitingForPermission keeps the timer and the sound end from
        // entering.
        PermissionRequestHelper.show(this, permissions, new PermissionRequestHelper.PermissionCallback() {
            @Override
            public void onConfirm() {
                requestPermissions();
            }
        });
    }

    /**
     * 申请权限
     */
    private void requestPermissions() {
        // Both the denied and the granted callback clear the flag and call proceedIfReady, so the
        // main screen opens whether or not the permissions were granted.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        waitingForPermission = false;
                        proceedIfReady();
                        // Denied names are joined with a trailing comma, e.g. the two requested
                        // permissions give
                        // "android.permission.WRITE_EXTERNAL_STORAGE,android.permission.READ_PHONE_STATE,";
                        // a null or empty list leaves the string empty and the event value becomes
                        // "permission_not_".
                        String permissions = "";
                        if (data != null && data.size() > 0) {
                            for (String permission : data) {
                                permissions += permission + ",";
                            }
                        }
                        Logger.print(TAG, "permissions: " + permissions);
                        UmengHelper.reportEvent("permission_and","permission_not_"+permissions);
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        waitingForPermission = false;
                        proceedIfReady();
                        UmengHelper.reportEvent("permission_and","permission_granted");
                    }
                })
                .start();
    }

    /**
     * 显示隐私协议对话框
     *
     * @return true 成功显示了对话框，false 不需要显示或已同意
     */
    private boolean showPrivacyDialog() {
        // 检查是否需要显示隐私协议
        if (!StartupGate.needsPrivacyCheck()) {
            // Each of the three checks can skip the dialog; only when all pass is it shown and
            // true returned, and then onCreate schedules neither the timer nor the permission
            // request.
            return false;
        }

        // 检查是否已经同意过
        if (Preferences.getBoolean("key_pricavy", false)) {
            return false;
        }

        // 检查开关
        if (!AppConfig.IS_PRIVATE_SHOW) {
            return false;
        }

        // 显示隐私协议对话框
        PrivacyDialogHelper.show(this, new PrivacyDialogHelper.PrivacyDialogListener() {
            // No permission request is started on this path, so waitingForPermission is still
            // false and this call enters the main screen at once.
            @Override
            public void onAgree() {
                // 用户同意隐私协议，继续后续流程
                proceedIfReady();
            }

            // Disagreeing only shows a toast; this class neither finishes nor enters the main
            // screen here.
            @Override
            public void onDisagree() {
                // 用户不同意，给出提示
                ToastUtil.show(getResources().getString(R.string.privacy_disagree));
            }
        });

        return true;
    }

    /**
     * 继续后续流程
     */
    private void proceedIfReady() {
        // While a permission request is pending, timer and sound end wait here; the permission
        // result clears the flag before calling and enters. With nothing pending, the first call
        // enters.
        if (!waitingForPermission) {
            // 未等待权限，直接进入
            enterMainActivity();
        } else {
            // 权限申请未完成，等待结果
        }
    }

    /**
     * 初始化各组件
     */
    private void initSdks() {
        // SDK setup and network-state registration run on every root launch, before the privacy
        // dialog and whatever its outcome.
        SdkInitializer.init(this);

        UmengHelper.configureSession(this);

        NetworkStateUtil.register();
    }

    /**
     * 初始化顶部图片
     */
    private void initTopImage() {
        // Needs the layout set in onCreate first, since image_top is looked up in it.
        topImage = findViewById(R.id.image_top);
        topImage.setVisibility(View.VISIBLE);
        topImage.setImageResource(R.drawable.splash_top_hor);
    }

    /**
     * 播放欢迎语音
     */
    private void playWelcomeSound() {
        // The preference defaults to true, so the sound plays unless it has been switched off.
        if (!Preferences.getBoolean("key_welcome_sound", true)) {
            return;
        }

        // Playback is prepared on a pool thread 400 ms later, so onCreate goes on to set the
        // layout without waiting for it.
        ThreadPool.getInstance().runDelayed(
                400,
                new ThreadPool.Callback() {
                    @Override
                    public void onRun() {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        if (audioManager == null) {
                            return;
                        }
                        // In silent or vibrate mode, and when create returns null, no completion
                        // listener is set, so the sound never becomes an arrival at
                        // proceedIfReady.
                        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT
                                || audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                            return;
                        }
                        welcomePlayer = MediaPlayer.create(getApplicationContext(), R.raw.welcome);
                        if (welcomePlayer == null) {
                            return;
                        }
                        welcomePlayer.setOnCompletionListener(
                                new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        if (mp != null) {
                                            // The player is stopped and released here and the
                                            // field cleared, as nothing else in this class
                                            // releases it.
                                            mp.setOnCompletionListener(null);
                                            mp.stop();
                                            mp.release();
                                        }
                                        welcomePlayer = null;
                                        // The sound end is another arrival; with no permission
                                        // request pending, it enters the main screen even if the
                                        // two-second timer has not fired yet.
                                        proceedIfReady();
                                    }
                                });
                        welcomePlayer.start();
                    }
                });
    }

    /**
     * 进入主界面
     */
    private void enterMainActivity() {
        // Several arrivals can reach here, e.g. sound end and then the timer; the first calls
        // finish(), which makes isFinishing true, so the second returns.
        if (isFinishing()) {
            return;
        }
        if (handler != null) {
            // Clearing callbacks drops the timer when the sound or a permission result got here
            // first.
            handler.removeCallbacksAndMessages(null);
        }
        Intent intent;
        intent = new Intent(this, TabletMainActivity.class);
        startActivity(intent);
        finish();
    }
}
