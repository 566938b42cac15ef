/*
 * Modes for PlayList.next; only SINGLE keeps the current item instead of advancing.
 */
package com.melnodex.video.player.model;

public enum PlayMode {
    /**
     * 顺序播放
     */
    ORDER,
    /**
     * 循环播放
     */
    CIRCLE,
    /**
     * 单曲
     */
    SINGLE;
}
