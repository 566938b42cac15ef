package com.melnodex.video.download;

/**
 * Why a download stopped with an error; sent as the ordinal in the ERROR message's arg1.
 */
public enum DownloadError {
    PARAM_ERROR,
    NETWORK_UNAVAILABLE,
    NOT_ENOUGH_SPACE,
    FILE_NOT_FOUND,
    FILE_IO_ERROR,
    OPEN_CONNECTION_ERROR,
    PROTOCOL_ERROR,
    GET_NETSTREAM_ERROR,
    DOWNLOAD_IO_ERROR,
    DOWNLOAD_WEB_ERROR
}
