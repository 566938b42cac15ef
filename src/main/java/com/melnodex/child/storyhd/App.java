package com.melnodex.child.storyhd;

import android.app.Application;
import android.content.Context;

/**
 * The application class named in the manifest. It keeps itself so that code without a Context
 * at hand can reach the application context.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getAppInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }
}
