package com.melnodex.dynamicdex;

import android.content.Context;

import com.melnodex.child.storyhd.App;

/**
 * Gives the plugin loaders the application context.
 */
public enum DuoMobApp {
    Ins;

    public Context getApp() {
        return App.getContext();
    }
}
