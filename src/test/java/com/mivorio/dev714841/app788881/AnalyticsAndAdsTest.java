/*
 * Robolectric tests that read, in order, the messages logged under the analytics log tag. They
 * check that app start opens the session, that each screen logs a page view with its type, that a
 * blank type is left out, and that nothing is sent after the root screen ends the session. They
 * also check that every ad slot is hidden while the handlers are disabled, and that the
 * interstitial runs its pending action once, at its timing.
 */
package com.mivorio.dev714841.app788881;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {
    private static final String PACKAGE = "package_name=com.mivorio.dev714841.app788881";
    private final Application app = RuntimeEnvironment.getApplication();

    /** What the analytics stand-in was sent, in order. */
    private static List<String> sent() {
        List<String> messages = new ArrayList<>();
        // Each logged message under this tag is one analytics call, kept in the order it was made.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Flurry")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static Gallery147944_Content openViewer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery147944_Content.class);
        // setup drives create, start and resume, so onResume has logged the page view by the time
        // it returns.
        return Robolectric.buildActivity(Gallery147944_Content.class, intent).setup().get();
    }

    @Test
    public void appStartOpensSessionAndLogsLaunchWithPackageName() {
        assertTrue(AnalyticsTracker.isAnalyticsReady());
        List<String> sent = sent();
        // The session start must come first, because the application's onCreate runs before any
        // screen.
        assertTrue(sent.get(0).startsWith("session started"));
        assertTrue(sent.contains("property package_name=com.mivorio.dev714841.app788881"));
        assertTrue(sent.contains("event app_launch {" + PACKAGE + "}"));
    }

    @Test
    public void eachScreenShownLogsPageViewWithItsType() throws Exception {
        IndexScreenTest.launch(app);
        openViewer();
        List<String> sent = sent();
        assertTrue(sent.contains("event page_view {activity_type=Photo Index, " + PACKAGE + "}"));
        assertTrue(sent.contains("event page_view {activity_type=Photo, " + PACKAGE + "}"));
    }

    @Test
    public void blankTypeIsLeftOutAndNothingIsSentOnceTheRootScreenEndsTheSession() throws Exception {
        AnalyticsTracker.trackPageView("");
        // With a blank type only the package property remains in the braces.
        assertEquals("event page_view {" + PACKAGE + "}", sent().get(sent().size() - 1));

        ActivityController<Gallery147944> root = Robolectric.buildActivity(Gallery147944.class).setup();
        root.get().finish();
        // finish comes before destroy so that isFinishing is true; launched alone, the activity is
        // the task root, so onDestroy ends the session.
        root.pause().stop().destroy();
        assertFalse(AnalyticsTracker.isAnalyticsReady());
        int count = sent().size();
        AnalyticsTracker.trackPageView("Photo");
        AnalyticsTracker.trackBannerAd();
        // After the session ends, neither tracking call adds a message.
        assertEquals(count, sent().size());
    }

    @Test
    public void everyScreensAdSlotIsHiddenWithAllHandlersDisabled() throws Exception {
        for (Activity screen : new Activity[] {IndexScreenTest.launch(app), openViewer()}) {
            // AdManager's handlers are all disabled ones, so showBanner sets the slot to GONE on
            // both screens.
            assertEquals(View.GONE, screen.findViewById(R.id.contentAdLayout).getVisibility());
        }
    }

    /** An interstitial whose timing and showing are set by the test. */
    private static final class TestInterstitial extends InterstitialHelperBase {
        final int timing;
        final boolean showing;

        TestInterstitial(int timing, boolean showing) {
            this.timing = timing;
            this.showing = showing;
        }

        /**
         * getState hands the test's timing constant to InterstitialHelperBase.
         */
        @Override protected int getState() { return timing; }
        @Override protected boolean showInterstitial() { return showing; }
        @Override protected boolean canShowFrom(Activity sourceActivity) { return true; }
        @Override protected void load() { }
        @Override protected boolean isAvailable() { return true; }
    }

    /** Runs show, skip and complete in turn, and returns how often the action had run after each. */
    private static String runsAfterShowSkipComplete(int timing, boolean showing) {
        int[] runs = new int[1];
        TestInterstitial ad = new TestInterstitial(timing, showing);
        // The result has three digits: the run count after show, after skip, and after two
        // completes.
        ad.show(() -> runs[0]++);
        String counts = "" + runs[0];
        ad.skipAfterAction();
        counts += runs[0];
        ad.completeAfterAction();
        // A second complete checks that the action runs at most once.
        ad.completeAfterAction();
        return counts + runs[0];
    }

    @Test
    public void interstitialRunsPendingActionOnceAtItsTiming() {
        assertEquals("111", runsAfterShowSkipComplete(ActionTiming.BEFORE_SHOW, true));
        assertEquals("111", runsAfterShowSkipComplete(ActionTiming.AFTER_SHOW, true));
        // For example, ON_COMPLETE gives "001": no run after show or skip, and one run once the ad
        // completes.
        assertEquals("001", runsAfterShowSkipComplete(ActionTiming.ON_COMPLETE, true));
        assertEquals("011", runsAfterShowSkipComplete(ActionTiming.ON_COMPLETE_OR_SKIP, true));
        // An ad that does not show runs the action at once.
        assertEquals("111", runsAfterShowSkipComplete(ActionTiming.ON_COMPLETE, false));
    }
}
