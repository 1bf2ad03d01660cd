/*
 * Static helpers that do nothing unless a.a() returns true; otherwise they send a named event
 * through a.a with a map holding the package name, and endSession calls a.b().
 */
package com.mivorio.dev714841.app788881;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {
    public static boolean isAnalyticsReady() {
        return a.a();
    }

    public static void endSession() {
        if (a.a()) {
            a.b();
        }
    }

    public static void trackPageView(String activityType) {
        if (!a.a()) {
            return;
        }
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("package_name", "com.mivorio.dev714841.app788881");
        // Null or empty activity types are left out, so such page_view events carry only
        // package_name.
        if (activityType != null && !activityType.equals("")) {
            eventParams.put("activity_type", activityType);
        }
        a.a("page_view", eventParams);
    }

    public static void trackBannerAd() {
        if (!a.a()) {
            return;
        }
        Map<String, String> eventParams = new HashMap<>();
        eventParams.put("package_name", "com.mivorio.dev714841.app788881");
        a.a("banner_ad", eventParams);
    }

}
