/*
 * A Runnable that starts a stored animation on a view, holding the view through a WeakReference so
 * a pending task does not keep it reachable.
 */
package com.mivorio.dev714841.app788881;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        // The view may already be collected when run executes; then, as with a null animation,
        // nothing happens.
        View view = viewRef.get();
        if (view == null) {
            return;
        }
        if (animation == null) {
            return;
        }
        // don't show animation if can't even see the view anyway
        if (view.getVisibility() == View.GONE) {
            return;
        }
        view.startAnimation(animation);
    }
}
