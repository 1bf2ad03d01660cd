/*
 * Stand-in for the ad network behind InterstitialHelperBase, an ad service that is not rebuilt
 * here: it never has an ad to show, so show() runs the pending action at once.
 */
package com.mivorio.dev714841.app788881;

import android.app.Activity;

final class InterstitialAdNetwork extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return ActionTiming.AFTER_SHOW;
    }

    @Override
    protected boolean showInterstitial() {
        return false;
    }

    @Override
    protected boolean canShowFrom(Activity sourceActivity) {
        return canShow;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean isAvailable() {
        return true;
    }
}
