package com.mivorio.dev714841.app788881;

import android.app.Activity;
import android.content.Intent;

/**
 * The system wallpaper picker, tried when no app takes the "set as" chooser.
 */
final class WallpaperFallback {
    /** Takes the chooser path on every API level. */
    private static final boolean CHOOSER_ENABLED = true;

    private WallpaperFallback() {
    }

    static boolean isEnabled() {
        return CHOOSER_ENABLED;
    }

    static boolean isAvailable() {
        return MivorioApplication.getAppContext().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_SET_WALLPAPER), 0) != null;
    }

    static void launch(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
