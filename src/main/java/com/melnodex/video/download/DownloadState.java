package com.melnodex.video.download;

/**
 * States of a download; sent as the ordinal in the STATE_CHANGED message's arg1.
 */
public enum DownloadState {
    PREPARING,
    WAITING,
    DOWNLODING,
    PAUSE,
    COMPELETED,
    FAILED,
    DELET
}
