/*
 * Callback for a() of interface b: it calls a.a with the package name as key and value, then sends
 * an "app_launch" event carrying that name.
 */
package com.mivorio.dev714841.app788881;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchListener implements com.flurry.android.b {
	/**
	 * @see com.flurry.android.b#a()
	 */
	@Override
	public final void a() {
		a.a("package_name", "com.mivorio.dev714841.app788881");

		Map<String, String> eventParams = new HashMap<>();
		eventParams.put("package_name", "com.mivorio.dev714841.app788881");
		a.a("app_launch", eventParams);

	}
}
