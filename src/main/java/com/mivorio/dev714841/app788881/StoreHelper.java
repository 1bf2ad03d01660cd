package com.mivorio.dev714841.app788881;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * What this build's app store allows, and how its links open.
 */
final class StoreHelper {
    static final String GOOGLE_PLAY = "google";
    static final String AMAZON = "amazon";

    /** The store this build is for. */
    static String store = GOOGLE_PLAY;

    private StoreHelper() {
    }

    static boolean disablesWallpaper() {
        return false;
    }

    static boolean isAmazon() {
        return AMAZON.equals(store);
    }

    static boolean isAlternateStore() {
        return !GOOGLE_PLAY.equals(store) && !isAmazon();
    }

    /**
     * Maps "details?id=PKG" to Amazon's "android?p=PKG"; anything else gives "".
     */
    static String toAmazonAppId(String subLink) {
        String prefix = "details?id=";
        if (subLink != null && subLink.startsWith(prefix) && subLink.length() > prefix.length()) {
            return "android?p=" + subLink.substring(prefix.length());
        }
        return "";
    }

    /** This build names no alternate store, so there is no link. */
    static String getAlternateStoreLink(Context context, String subLink) {
        return "";
    }

    /**
     * Views the app URI, else the web URL, else tells the user that neither opens.
     */
    static void openLink(Context context, String appUri, String webUrl) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUri)));
        } catch (ActivityNotFoundException noStoreApp) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
            } catch (ActivityNotFoundException noBrowser) {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
