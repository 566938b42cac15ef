// Stand-in for the Aliyun player SDK (not served): error codes.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_DEMUXER_OPENSTREAM(0x20030001), ERROR_GENERAL_EIO(0x20010005);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
