package com.melnodex.video.message;

import com.melnodex.child.storyhd.StartEvent;

import org.greenrobot.eventbus.c_2;

// 初始化默认事件分发
public class BootEventPoster {
    /**
     * Each call posts a fresh StartEvent through the event bus chain.
     */
    public static void postStartEvent() {
        c_2.b().a(new StartEvent()).d();
    }
}
