/*
 * Player callbacks for readiness, progress, duration, source switches, messages, fullscreen, index
 * selection, started URIs and buffer percentage, on top of MessageCallback. Implementers must
 * supply all of them; PlayerListenerAdapter gives empty bodies to extend instead.
 */
package com.melnodex.video.listener;

import android.net.Uri;

import com.melnodex.video.message.MessageCallback;

/**
 * 播放器回调方法总接口
 */
public interface PlayerListener extends MessageCallback {

    void onReady();

    /**
     * 播放进度
     */
    void onProgress(int sec);

    /**
     * 总时间
     */
    void onDuration(long duration);

    /**
     * Plain source change; onSourceChangedWithFlag carries the same URI plus whether playback
     * should begin.
     */
    void onSourceChanged(Uri uri);

    /**
     * @param start 是否开始播放
     */
    void onSourceChangedWithFlag(Uri uri, boolean start);

    /**
     * 消息更新
     */
    void onMessage(String message);

    /**
     * 全屏状态  false表示当前播放器的当前操作模式为可滑动
     */
    void onFullscreenChanged(boolean fullscreen);

    /**
     * 播放位置
     */
    void onIndexSelected(int index);

    /**
     * 播放视频地址
     */
    void onUriStarted(Uri uri);

    /**
     * 缓存大小变化
     */
    void onBufferChanged(int percent);

}
