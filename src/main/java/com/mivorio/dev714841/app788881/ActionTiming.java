package com.mivorio.dev714841.app788881;

/**
 * When InterstitialHelperBase runs the pending action.
 */
final class ActionTiming {
    static final int BEFORE_SHOW = 0;
    static final int AFTER_SHOW = 1;
    static final int ON_COMPLETE = 2;
    static final int ON_COMPLETE_OR_SKIP = 3;

    private ActionTiming() {
    }
}
