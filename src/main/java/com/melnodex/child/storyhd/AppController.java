package com.melnodex.child.storyhd;

import android.content.Context;

/**
 * Process-wide application object that an exit command reports to; nothing reads that the app is
 * on its way out, so setExiting keeps nothing.
 */
public class AppController {
    private static AppController instance;

    public static synchronized AppController getInstance(Context context) {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    public void setExiting(boolean exiting) {
    }
}
