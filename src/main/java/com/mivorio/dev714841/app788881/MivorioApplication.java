package com.mivorio.dev714841.app788881;

import android.app.Application;
import android.content.Context;

import com.flurry.android.a;

/**
 * Keeps the application context for classes that have none of their own and starts the analytics
 * session.
 */
public class MivorioApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        a.a(this, new AppLaunchListener());
    }
}
