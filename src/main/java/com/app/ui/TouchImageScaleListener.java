/*
 * Applies pinch zoom to a TouchImageView. It marks the view as zooming and multiplies
 * superMinScale by each step's factor, kept within minScale and maxScale. It then posts the
 * matching scale onto the image matrix and corrects the translation with fixTrans.
 */
package com.app.ui;

import android.view.ScaleGestureDetector;

final class TouchImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  TouchImageScaleListener(final TouchImageView v) {
    this.view = v;
  }

  final TouchImageView view;

  @Override
  public final boolean onScaleBegin(final ScaleGestureDetector detector) {
    // Mode 2 keeps TouchImageListener from treating moves as drags while the pinch lasts.
    this.view.mode = 2;
    return true;
  }

  @Override
  public final boolean onScale(final ScaleGestureDetector detector) {
    float mScaleFactor = detector.getScaleFactor();
    final float origScale = this.view.superMinScale;
    this.view.superMinScale *= mScaleFactor;
    // When the scale is clamped, the factor is recomputed so the matrix lands exactly on the
    // limit: scale 2.5, max 3 and factor 1.5 give 3.75, clamped to 3, so the applied factor is 3 /
    // 2.5 = 1.2.
    if (this.view.superMinScale > this.view.maxScale) {
      this.view.superMinScale = this.view.maxScale;
      mScaleFactor = this.view.maxScale / origScale;
    } else if (this.view.superMinScale < this.view.minScale) {
      this.view.superMinScale = this.view.minScale;
      mScaleFactor = this.view.minScale / origScale;
    }

    if (this.view.matchViewWidth * this.view.superMinScale <= this.view.viewWidth && this.view.matchViewHeight * this.view.superMinScale <= this.view.viewHeight) {
      // The image fits in the view: scale around the view's center.
      this.view.imageMatrix.postScale(mScaleFactor, mScaleFactor, this.view.viewWidth / 2, this.view.viewHeight / 2);
    } else {
      // Otherwise scale around the gesture's focus point.
      this.view.imageMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
    }

    this.view.fixTrans();
    return true;
  }
}
