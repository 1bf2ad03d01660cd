/*
 * Stand-in for the Flurry analytics service, which is hosted and not rebuilt here. It keeps only
 * whether a session is active and writes each call it is sent to Android's log (tag "Flurry").
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {
    static final String TAG = "Flurry";
    private static boolean sessionActive;

    private a() {
    }

    /** Starts a session for the app and tells the listener that it has started. */
    public static void a(Context context, b listener) {
        sessionActive = true;
        Log.i(TAG, "session started for " + context.getPackageName());
        if (listener != null) {
            listener.a();
        }
    }

    /** Whether a session is active. */
    public static boolean a() {
        return sessionActive;
    }

    /** Ends the session. */
    public static void b() {
        sessionActive = false;
        Log.i(TAG, "session ended");
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map<String, String> params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    /** Sets a session property. */
    public static void a(String name, String value) {
        Log.i(TAG, "property " + name + "=" + value);
    }
}
