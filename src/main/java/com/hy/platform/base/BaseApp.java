/*
 * Publishes the application context and a main-looper Handler as statics in onCreate. Both getters
 * return null until that runs, and DownloadManager relies on them.
 */
package com.hy.platform.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BaseApp extends Application {

    private static Context appContext;

    private static Handler handler;

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }
}
