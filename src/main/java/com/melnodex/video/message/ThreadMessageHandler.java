/*
 * Wraps a Handler bound either to a freshly started background HandlerThread or to a Looper the
 * caller supplies; getHandler exposes it for posting work.
 */
package com.melnodex.video.message;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 在独立线程或指定Looper上处理消息
 */
public final class ThreadMessageHandler {
    private Handler handler = null;
    private HandlerThread thread = null;

    public Handler getHandler() {
        return handler;
    }

    public ThreadMessageHandler() {
        thread = new HandlerThread("core.ThreadMessageHandler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * No thread is created here, so thread stays null.
     */
    public ThreadMessageHandler(Looper _loop) {
        handler = new Handler(_loop);
    }
}
