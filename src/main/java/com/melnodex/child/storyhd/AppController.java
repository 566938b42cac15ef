package com.melnodex.child.storyhd;

import android.content.Context;

/**
 * Process-wide application state: whether the app is on its way out after an exit command.
 */
public class AppController {
    private static AppController instance;

    private volatile boolean exiting = false;

    public static synchronized AppController getInstance(Context context) {
        if (instance == null) {
            instance = new AppController();
        }
        return instance;
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }
}
