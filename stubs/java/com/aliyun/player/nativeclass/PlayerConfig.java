// Stand-in for the Aliyun player SDK (not served): player settings.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime = 5000;
}
