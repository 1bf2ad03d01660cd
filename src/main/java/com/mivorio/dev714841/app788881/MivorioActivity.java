/*
 * Runs onCreate in a fixed order: the detail theme overlay is applied before super.onCreate, then
 * the window colour is set, then the subclass's layout, then the toolbar is set as action bar, and
 * finally the Up arrow is enabled when a parent is reachable. Up presses start the class that
 * NavigationHelper.getParentClass picks from getParentClassNamesArray. Resume and final destroy
 * report page views and the end of the session.
 */
package com.mivorio.dev714841.app788881;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, toolbar, Up navigation, the store link and page-view analytics.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Called after the theme and window colour are set and before the toolbar lookup, so
     * R.id.toolbar must be inflated here.
     */
    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Tried in order by getParentClass; names that do not load or that name the activity's own
     * class are skipped.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    /** The theme overlay of a detail screen. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // Applied before super.onCreate and setContentView so views inflated later read the
            // overlay; true lets it replace attributes the base theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        if (getHandleCustomWindowColor()) {
            int windowColor = ThemeResolver.getWindowColor(this);
            // ThemeResolver returns -1 when the background is not a colour, and then the theme's
            // own background is kept.
            if (windowColor != -1) {
                getWindow().setBackgroundDrawable(new ColorDrawable(windowColor));
            }
        }
        setContentView();
        if (isToolbarEnabled()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            // A layout without a toolbar keeps whatever action bar the theme gives, so
            // getSupportActionBar below may be null.
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        } else {
            setTitle(titleResId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to a screen logs another page view.
        AnalyticsTracker.trackPageView(getActivityTypeForAnalytics());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the app from its root screen ends the analytics session.
        if (isFinishing() && isTaskRoot()) {
            AnalyticsTracker.endSession();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added to every screen's menu; onOptionsItemSelected opens the store link for this id.
        menu.add(Menu.NONE, R.id.market_link, Menu.NONE, R.string.market_link);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parentClass = NavigationHelper.getParentClass(this);
            if (parentClass != null) {
                Intent upIntent = new Intent(this, parentClass);
                // CLEAR_TOP brings an instance of the parent already in the task forward and
                // removes the screens above it.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(upIntent);
            }
            // Finishes even when no parent class loads, so Up then acts like Back.
            finish();
            return true;
        }
        if (item.getItemId() == R.id.market_link) {
            new Market244420().runIntent(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static class NavigationHelper {
        /**
         * True when the activity's parent classes name a loadable class other than its own.
         */
        boolean isParentReachable(Activity activity, String style) {
            return getParentClass(activity) != null;
        }

        /** The first loadable parent class other than the activity's own, or null. */
        static Class<?> getParentClass(Activity activity) {
            if (activity instanceof MivorioActivity) {
                for (String className : ((MivorioActivity) activity).getParentClassNamesArray()) {
                    try {
                        Class<?> parentClass = Class.forName(className);
                        // Skipping the activity's own class stops Up from reopening the same
                        // screen.
                        if (parentClass != activity.getClass()) {
                            return parentClass;
                        }
                    } catch (ClassNotFoundException e) {
                        // Not part of this build: try the next one.
                    }
                }
            }
            return null;
        }
    }
}
