/*
 * AdHandler that turns native ads off: it reports itself disabled, supports no view, allows an ad
 * at no index and returns priority 0.
 */
package com.mivorio.dev714841.app788881;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledNativeAds extends AdHandler {
	@Override
	protected final boolean isEnabled() {
		return false;
	}

	@Override
	protected final boolean isViewSupported(Activity context, View view) {
		return false;
	}

	@Override
	public final boolean canShowAdAt(Activity context, ViewGroup owningView, int index) {
		return false;
	}

	@Override
	protected final int getPriority() {
		return 0;
	}
}
