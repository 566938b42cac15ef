/*
 * Runs background work on two executors and delayed work on the main thread. IMMEDIATELY tasks go
 * to a cached pool, which starts a new thread when none is free. NET and NORMAL tasks share one
 * fixed pool of 4 threads and queue behind each other. runDelayed is an instance method reached
 * through getInstance; its callback runs on the main looper after the delay.
 */
package com.melnodex.common.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Background work on a small pool (IMMEDIATELY work gets a thread of its own at once), and
 * delayed work on the main thread.
 */
public class ThreadPool {

    public enum Priority { IMMEDIATELY, NET, NORMAL }

    public interface Callback {
        void onRun();
    }

    private static final ThreadPool INSTANCE = new ThreadPool();
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);
    private static final ExecutorService IMMEDIATE = Executors.newCachedThreadPool();

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable task) {
        execute(Priority.NORMAL, task);
    }

    /**
     * Only IMMEDIATELY is checked, so NET behaves exactly like NORMAL.
     */
    public static void execute(Priority priority, Runnable task) {
        (priority == Priority.IMMEDIATELY ? IMMEDIATE : POOL).execute(task);
    }

    /**
     * Unlike execute, this returns a Future that callers can use to wait on or cancel the task.
     */
    public static Future<?> submit(Priority priority, Runnable task) {
        return (priority == Priority.IMMEDIATELY ? IMMEDIATE : POOL).submit(task);
    }

    public void runDelayed(long delayMs, final Callback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onRun();
            }
        }, delayMs);
    }
}
