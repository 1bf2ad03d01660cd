/*
 * Reads the adaptive-columns resource flag and the display width in pixels from the given
 * context's resources.
 */
package com.mivorio.dev714841.app788881;

import android.content.Context;

final class ScreenUtils {
    private ScreenUtils() {
    }

    static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adaptive_columns);
    }

    static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
