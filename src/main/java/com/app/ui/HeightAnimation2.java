/*
 * Changes a view's layout height over the animation's run by rewriting its layout params on each
 * frame and requesting a new layout.
 */
package com.app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/** Animates a view's height from endHeight to startHeight, hiding the view at the end when startHeight is 0. */
final class HeightAnimation2 extends Animation {
  final int startHeight;
  final View        view;
  final int endHeight;
  
  HeightAnimation2(final int startHeight, final View view, final int endHeight) {
    this.startHeight = startHeight;
    this.view = view;
    this.endHeight = endHeight;
  }
  
  @Override
  protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
    // On the final frame a target of 0 hides the view with GONE instead of setting height 0, so
    // the height keeps the previous frame's value.
    if (interpolatedTime == 1) {
      if (this.startHeight == 0) {
        this.view.setVisibility(View.GONE);
      } else {
        this.view.getLayoutParams().height = this.startHeight;
        this.view.requestLayout();
      }
    } else {
      // Linear step from endHeight to startHeight: with endHeight 200, startHeight 0 and time
      // 0.25, height = 200 - (int)(200 * 0.25) = 150.
      this.view.getLayoutParams().height = this.endHeight - (int)((this.endHeight - this.startHeight) * interpolatedTime);
      this.view.requestLayout();
    }
  }
  
  @Override
  public final boolean willChangeBounds() {return true;}
}
