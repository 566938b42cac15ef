// Stand-in for the Aliyun player SDK (not served): kinds of info events.
package com.aliyun.player.bean;

public enum InfoCode {
    BufferedPosition, CurrentPosition, CacheSuccess, CacheError, SwitchToSoftwareVideoDecoder, LoopingStart
}
