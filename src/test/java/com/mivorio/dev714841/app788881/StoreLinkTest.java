/*
 * Checks the index screen's store-link menu item: each check clicks the item, reads the VIEW
 * intent that was started and compares its data URI. StoreHelper.store is a static switch between
 * Google Play and Amazon, so one test sets it and an @After method puts it back. Package-manager
 * shadows decide which intents resolve, which drives the fallback from market link to web page to
 * a toast.
 */
package com.mivorio.dev714841.app788881;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StoreLinkTest {
    private static final String SUBLINK = "details?id=com.mivorio.dev714841.app788881";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restoreStore() {
        // Without this reset, AMAZON set by one test would carry into later tests, because the
        // field is static.
        StoreHelper.store = StoreHelper.GOOGLE_PLAY;
    }

    /**
     * Returns null when the click started nothing, which the tests pair with the failure toast.
     * Otherwise it also asserts that the action is ACTION_VIEW.
     */
    private Uri viewedFromMenu(Gallery147944 activity) {
        ShadowActivity screen = shadowOf(activity);
        assertNotNull(screen.getOptionsMenu().findItem(R.id.market_link));
        screen.clickMenuItem(R.id.market_link);
        Intent started = screen.getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getData();
    }

    @Test
    public void googlePlayViewsMarketLinkElseItsWebPageElseToasts() throws Exception {
        Gallery147944 activity = IndexScreenTest.launch(app);
        assertEquals(Uri.parse("market://" + SUBLINK), viewedFromMenu(activity));

        // With no store app, the web page for the sublink opens in a browser.
        shadowOf(app).checkActivities(true);
        // After checkActivities(true), intents with no resolver fail to start, so the market URI
        // no longer starts. Registering a browser for exactly this http intent makes it the one
        // that does.
        Uri web = Uri.parse("http://play.google.com/store/apps/" + SUBLINK);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        assertEquals(web, viewedFromMenu(activity));

        // With the browser removed, neither URI resolves, so nothing starts and the toast text is
        // expected instead.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, web), "browser");
        assertNull(viewedFromMenu(activity));
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amazonViewsMappedAppIdAndToastsForUnmappableSublink() throws Exception {
        StoreHelper.store = StoreHelper.AMAZON;
        Gallery147944 activity = IndexScreenTest.launch(app);
        assertEquals(Uri.parse("amzn://apps/android?p=com.mivorio.dev714841.app788881"), viewedFromMenu(activity));

        // These resources answer only the sublink id, returning a developer link, and pass every
        // other id to the real resources.
        Resources developerLink = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.Market244420_sublink ? "developer?id=Mivorio" : super.getString(id);
            }
        };
        // Wraps the activity so that started activities still reach it, while
        // getApplicationContext returns resources carrying the developer sublink. Under Amazon,
        // the test expects runIntent to start nothing with that sublink and to show the failure
        // toast.
        Context context = new ContextWrapper(activity) {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(app) {
                    @Override
                    public Resources getResources() {
                        return developerLink;
                    }
                };
            }
        };
        new Market244420().runIntent(context);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }
}
