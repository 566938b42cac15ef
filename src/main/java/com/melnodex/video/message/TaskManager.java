package com.melnodex.video.message;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.ArrayList;

/**
 * Main-thread message bus. Observers are kept per MessageType; an ObserverTask is called once for
 * each observer of its type. Adding and removing observers and dispatch run on the main thread;
 * post hands work over to it from any thread.
 */
public class TaskManager {
    private static TaskManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<ArrayList<MessageCallback>> observers =
            new SparseArray<ArrayList<MessageCallback>>();

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    private ArrayList<MessageCallback> list(int type) {
        ArrayList<MessageCallback> l = observers.get(type);
        if (l == null) {
            l = new ArrayList<MessageCallback>();
            observers.put(type, l);
        }
        return l;
    }

    public void addObserver(int type, MessageCallback observer) {
        ArrayList<MessageCallback> l = list(type);
        if (observer != null && !l.contains(observer)) {
            l.add(observer);
            // A dispatch running for this type also reaches the new observer.
            MessageManager.bumpCounter(type);
        }
    }

    public void removeObserver(int type, MessageCallback observer) {
        ArrayList<MessageCallback> l = list(type);
        int index = l.indexOf(observer);
        if (index >= 0) {
            l.remove(index);
            // Keeps a running dispatch on the observer after the removed one.
            MessageManager.decrementCounter(type, index);
        }
    }

    /**
     * Calls task once for each observer of type, now, on the calling (main) thread.
     */
    public void dispatch(int type, ObserverTask<?> task) {
        ArrayList<MessageCallback> l = list(type);
        MessageManager.MessageSlot slot = MessageManager.acquireLevel(type, l.size());
        try {
            for (; slot.position < slot.count; slot.position++) {
                task.callOn(l.get(slot.position));
            }
        } finally {
            task.observer = null;
            MessageManager.releaseLevel();
        }
    }

    /**
     * Dispatches task to the observers of type on the main thread, later.
     */
    public void post(final int type, final ObserverTask<?> task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(type, task);
            }
        });
    }

    /**
     * Runs callback.call() on the main thread, later.
     */
    public void post(AsyncCallback callback) {
        handler.post(callback);
    }

    /**
     * A piece of work with call(); posted to the main thread or run as a Runnable elsewhere.
     */
    public abstract static class AsyncCallback implements Runnable {
        public abstract void call();

        @Override
        public void run() {
            call();
        }
    }

    /**
     * Work done once per observer; call() reads the current one from observer.
     */
    public abstract static class ObserverTask<T extends MessageCallback> {
        public T observer;

        public abstract void call();

        @SuppressWarnings("unchecked")
        void callOn(MessageCallback ob) {
            observer = (T) ob;
            call();
        }
    }
}
