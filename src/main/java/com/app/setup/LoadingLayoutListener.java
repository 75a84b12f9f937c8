/*
 * Starts the loading screen's animation after its first layout pass, once the feature views have
 * real sizes.
 */
package com.app.setup;

import android.view.ViewTreeObserver;

final class LoadingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final LoadingActivity activity;

  LoadingLayoutListener(LoadingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onGlobalLayout() {
    // Removed at once, so the later layout passes that happen on every relayout do not reset the
    // animation or schedule extra advances.
    activity.loadingRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    // Pivots sit at bottom centre; a 120 by 80 view gets pivot (60, 80), and integer division
    // makes 121 wide give 60.
    activity.featureVoiceView.setPivotX(activity.featureVoiceView.getWidth() / 2);
    activity.featureVoiceView.setPivotY(activity.featureVoiceView.getHeight());
    activity.featureStickersView.setPivotX(activity.featureStickersView.getWidth() / 2);
    activity.featureStickersView.setPivotY(activity.featureStickersView.getHeight());
    activity.featureBrirotoView.setPivotX(activity.featureBrirotoView.getWidth() / 2);
    activity.featureBrirotoView.setPivotY(activity.featureBrirotoView.getHeight());
    LoadingActivity.resetAnimation(this.activity);
    this.activity.scheduleAdvance();
  }
}
