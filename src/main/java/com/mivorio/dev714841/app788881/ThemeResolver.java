package com.mivorio.dev714841.app788881;

import android.app.Activity;
import android.util.TypedValue;

final class ThemeResolver {
    private ThemeResolver() {
    }

    /**
     * The theme's window background colour, or -1 where the background is not a colour.
     */
    static int getWindowColor(Activity activity) {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return -1;
    }
}
