package com.mivorio.dev714841.app788881;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * One kind of ad that AdManager may place in a slot.
 */
public abstract class AdHandler {
    protected abstract boolean isEnabled();

    protected abstract boolean isViewSupported(Activity context, View view);

    public abstract boolean canShowAdAt(Activity context, ViewGroup owningView, int index);

    protected abstract int getPriority();
}
