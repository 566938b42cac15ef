package com.melnodex.video.message;

import com.melnodex.child.storyhd.StartEvent;

import org.greenrobot.eventbus.EventBus;

// 初始化默认事件分发
public class BootEventPoster {
    /**
     * Installs the default event bus with StartEvent as its subscriber index. EventBus allows
     * this only once, before the first EventBus.getDefault().
     */
    public static void postStartEvent() {
        EventBus.builder().addIndex(new StartEvent()).installDefaultEventBus();
    }
}
