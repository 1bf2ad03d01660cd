package com.mivorio.dev714841.app788881;

import android.app.Activity;
import android.content.Intent;

final class Navigator {
    private Navigator() {
    }

    /**
     * Starts the screen once the interstitial slot has had its turn.
     */
    static void start(final Activity activity, final Intent intent) {
        AdManager.showInterstitial(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
