/*
 * One-shot global layout listener for AvatarViewerActivity. On the first layout pass of the given
 * RelativeLayout it unregisters itself and then applies the activity's current state.
 */
package com.app.ui.activities;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

final class AvatarLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final AvatarViewerActivity activity;
  final RelativeLayout layout;
  
  AvatarLayoutListener(AvatarViewerActivity paramAvatarViewerActivity, RelativeLayout paramRelativeLayout)
  {
    this.activity = paramAvatarViewerActivity;
    this.layout = paramRelativeLayout;
  }
  
  @Override
  public final void onGlobalLayout()
  {
    // Removing the listener first keeps later layout passes from applying the state again.
    this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    AvatarViewerActivity.applyState(this.activity, this.activity.getCurrentState());
  }
}
