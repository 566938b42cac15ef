package com.melnodex.video.player.model;

/**
 * PlayCheckListener keeps its timer only while the state is PLAYING. Any other value, including
 * BUFFERING or SEEKING, cancels it.
 */
public enum PlayState {
    /**
     * 广告
     */
    ADSHOW,
    /** 播放器已停止 */
    STOPPED,
    /** 暂停 */
    PAUSED,
    /** 播放中 */
    PLAYING,
    /** 缓冲中 */
    BUFFERING,
    /** 准备中 */
    PREPAREING,
    /** 准备完毕,未开始播放 */
    PREPARED,
    /** 轨迹结束状态 */
    TRACKEND,
    /**
     * 正在Seeking
     */
    SEEKING,
    /**
     * 下载完成
     */
    DLOADCOMPELETE,
    /**
     * 播放器报错
     */
    ERROR,
    /**
     * 播放已结束
     */
    COMPLETED
}
