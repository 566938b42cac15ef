/*
 * Every public method funnels into toast with a fixed duration: show, showTip and showMessage use
 * LENGTH_SHORT, and showLong uses LENGTH_LONG.
 */
package com.melnodex.base.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melnodex.child.storyhd.App;

/**
 * Shows a toast from any thread; the toast itself is always made on the main thread.
 */
public class ToastUtil {

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showTip(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private static void toast(final String msg, final int duration) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.getContext(), msg, duration).show();
            }
        };
        // On the main thread the toast is shown at once. From any other thread it is posted to the
        // main looper and appears after this call has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
