package com.mivorio.dev714841.app788881;

import android.content.Context;
import android.widget.Toast;

public class Market244420 {
	public void runIntent(Context context) {
		final Context ctx = context.getApplicationContext();
		String subLink = ctx.getResources().getString(
				(R.string.Market244420_sublink));

		if (StoreHelper.isAmazon()) {
			final String marketURI = StoreHelper.toAmazonAppId(subLink);
			if (marketURI.length() > 0) {
				StoreHelper.openLink(context, "amzn://apps/" + marketURI,
						"http://www.amazon.com/gp/mas/dl/" + marketURI);
			} else {
				Toast.makeText(context, R.string.unable_to_open_market_link,
						Toast.LENGTH_SHORT).show();
			}
		} else if (StoreHelper.isAlternateStore()) {
			final String webLink = StoreHelper.getAlternateStoreLink(context, subLink);
			if (webLink != null && !webLink.equals("")) {
				StoreHelper.openLink(context, webLink, webLink);
			}
		} else {
			// Sublinks starting with details? or developer? map to the web store's apps path; dev?
			// maps to the same path over https; any other sublink goes under the store root path.
			StoreHelper.openLink(
					context,
					"market://" + subLink,
					subLink.startsWith("details?")
							|| subLink.startsWith("developer?") ? "http://play.google.com/store/apps/"
							+ subLink : subLink.startsWith("dev?") ? "https://play.google.com/store/apps/"
									+ subLink : "http://play.google.com/store/" + subLink);
		}
	}	
}
