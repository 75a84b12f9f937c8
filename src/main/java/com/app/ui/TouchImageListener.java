/*
 * Handles one-finger drag and tap on a TouchImageView, sharing the view's matrix, mode and touch
 * points with TouchImageScaleListener. Each event goes to the scale detector first, which may
 * switch the mode to zoom. Drags translate the matrix, limited by getFixDragTrans and fixTrans,
 * and after every event the matrix is applied again and the view redrawn.
 */
package com.app.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class TouchImageListener implements View.OnTouchListener {
  TouchImageListener(final TouchImageView view) {
    this.view = view;
  }

  final TouchImageView view;

  @Override
  public final boolean onTouch(final View v, final MotionEvent rawEvent) {
    this.view.scaleDetector.onTouchEvent(rawEvent);
    final PointF current = new PointF(rawEvent.getX(), rawEvent.getY());

    // mode: 0 = none, 1 = drag, 2 = zoom
    switch (rawEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this.view.last.set(current);
        // start keeps the down point for the tap test on release, while last moves with each drag
        // step.
        this.view.start.set(this.view.last);
        this.view.mode = 1;
        break;

      case MotionEvent.ACTION_MOVE:

        // Moves only pan in drag mode; during a pinch the scale listener has set mode 2.
        if (this.view.mode == 1) {
          final float deltaX = current.x - this.view.last.x;
          final float deltaY = current.y - this.view.last.y;
          // The content size used for the limit is the fitted size times the current scale,
          // superMinScale.
          final float fixTransX = TouchImageView.getFixDragTrans(deltaX, this.view.viewWidth, this.view.matchViewWidth * this.view.superMinScale);
          final float fixTransY = TouchImageView.getFixDragTrans(deltaY, this.view.viewHeight, this.view.matchViewHeight * this.view.superMinScale);
          this.view.imageMatrix.postTranslate(fixTransX, fixTransY);
          this.view.fixTrans();
          // last is updated so the next delta is measured from this event rather than from the
          // down point.
          this.view.last.set(current.x, current.y);
        }
        break;

      case MotionEvent.ACTION_UP:
        this.view.mode = 0;
        final int xDiff = (int)Math.abs(current.x - this.view.start.x);
        final int yDiff = (int)Math.abs(current.y - this.view.start.y);
        // Total travel under 3 pixels on both axes counts as a click; the int casts truncate, so
        // 2.9 pixels still passes.
        if (xDiff < 3 && yDiff < 3) {
          this.view.performClick();
        }
        break;

      case MotionEvent.ACTION_POINTER_UP:
        // Lifting one finger of a pinch resets the mode, so leftover moves do not pan until the
        // next down.
        this.view.mode = 0;
        break;
    }

    this.view.setImageMatrix(this.view.imageMatrix);
    this.view.invalidate();
    return true;
  }
}
