/*
 * Base for interstitial ad helpers. Subclasses supply the state, show, load and availability
 * checks. show() stores a caller's action and runs it at the point getState() selects: before
 * showing, after showing, or from completeAfterAction or skipAfterAction once the ad ends. If
 * showInterstitial returns false, the action runs at once. runPendingAction clears the action
 * after running it, so it runs no more than once, and AdManager is told whenever it runs.
 */
package com.mivorio.dev714841.app788881;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

  boolean canShow = true;
  private Runnable pendingAction;

  protected abstract int getState();

  protected abstract boolean showInterstitial();

  protected abstract boolean canShowFrom(Activity sourceActivity);

  protected abstract void load();

  protected abstract boolean isAvailable();

  protected void onClosed() {}

  protected final void completeAfterAction() {
    // An ON_COMPLETE action runs here but not on skip; ON_COMPLETE_OR_SKIP runs on either.
    if (getState() == ActionTiming.ON_COMPLETE || getState() == ActionTiming.ON_COMPLETE_OR_SKIP) {
      runPendingAction();
    }
    AdManager.onInterstitialFinished();
  }

  protected final void skipAfterAction() {
    if (getState() == ActionTiming.ON_COMPLETE_OR_SKIP) {
      runPendingAction();
    }
    AdManager.onInterstitialFinished();
  }

  public final boolean show(Runnable pendingAction) {
    this.pendingAction = pendingAction;
    if (getState() == ActionTiming.BEFORE_SHOW) {
      runPendingAction();
      AdManager.onInterstitialFinished();
    }
    boolean showing = showInterstitial();
    if (!showing || getState() == ActionTiming.AFTER_SHOW) {
      runPendingAction();
      AdManager.onInterstitialFinished();
    }
    return showing;
  }

  private void runPendingAction() {
    if (pendingAction != null) {
      pendingAction.run();
      pendingAction = null;
    }
  }

  /**
   * On a paused player status broadcast, it stores the intent's audio item in the static field and
   * clears audioPending, but only if audioPending was set.
   */
  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent != null && "".equals(intent.getAction())) {
        String playerStatus = intent.getStringExtra("");
        switch (AudioStatus.State.valueOf(playerStatus)) {
          case Paused:
            if (audioPending) {
              currentAudioItem = intent.getParcelableExtra("");
              audioPending = false;
            }
            break;
          default:
            break;
        }
      }
    }
  }

  static Context appContext;
  static AudioItem currentAudioItem;
  static AudioServiceReceiver audioReceiver;
  static boolean audioPending;
}
