/*
 * Singleton whose one instance is built when the nested Holder first loads.
 */
package com.mivorio.dev714841.app788881;

public final class SingletonOne {

	private SingletonOne() {
	}

	static final class Holder {
		public static final SingletonOne INSTANCE = new SingletonOne();
	}

}
