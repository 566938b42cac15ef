package com.melnodex.video.download;

/**
 * Kinds of message a download sends to its handler, as the ordinal in Message.what.
 */
public enum DownloadMessageType {
    STATE_CHANGED,
    PROGRESS_REPORT,
    FILELENGTH_REPORT,
    ERROR
}
