/*
 * Loads the caption fades from the application context, so a helper kept by a page does not hold
 * the activity; each call loads a new Animation instance.
 */
package com.mivorio.dev714841.app788881;

import android.app.Activity;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * The caption's show and hide animations, the platform's fade in and fade out.
 */
final class PhotoViewerHelper {
    private final Context context;

    private PhotoViewerHelper(Context context) {
        this.context = context;
    }

    static PhotoViewerHelper from(Activity activity) {
        return new PhotoViewerHelper(activity.getApplicationContext());
    }

    Animation getCaptionAnimation(boolean show) {
        return AnimationUtils.loadAnimation(context, show ? android.R.anim.fade_in : android.R.anim.fade_out);
    }
}
