package com.mivorio.dev714841.app788881;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Places banners in the screens' ad slots and runs actions behind the interstitial.
 */
final class AdManager {
    private static final AdHandler[] HANDLERS = {
            new DisabledBannerAds(), new DisabledNativeAds(), new DisabledVideoAds(), new DisabledInterstitialAds()};

    static {
        Arrays.sort(HANDLERS, new Comparator<AdHandler>() {
            @Override
            public int compare(AdHandler first, AdHandler second) {
                return second.getPriority() - first.getPriority();
            }
        });
    }

    private static final InterstitialHelperBase interstitialHelper = new InterstitialAdNetwork();

    private AdManager() {
    }

    /**
     * Shows the slot for the first handler, highest priority first, that can fill it, and hides it
     * where none can.
     */
    static void showBanner(Activity activity, LinearLayout layout, AdSettings.Placement placement) {
        if (layout == null) {
            return;
        }
        for (AdHandler handler : HANDLERS) {
            if (handler.isEnabled() && handler.isViewSupported(activity, layout)
                    && handler.canShowAdAt(activity, layout, placement.ordinal())) {
                layout.setVisibility(View.VISIBLE);
                AnalyticsTracker.trackBannerAd();
                return;
            }
        }
        layout.setVisibility(View.GONE);
    }

    /**
     * Runs the action behind the interstitial where one may show from this activity, else at once.
     */
    static void showInterstitial(Activity activity, Runnable action) {
        if (interstitialHelper.canShowFrom(activity) && interstitialHelper.isAvailable()) {
            interstitialHelper.show(action);
        } else {
            action.run();
        }
    }

    static void onInterstitialFinished() {
        interstitialHelper.load();
    }
}
