/*
 * Applies a finished image load to the left wingman slot of a StoreItemView, only while
 * wingmanLeftUrl still matches the loaded URL. A null holder clears that image; otherwise the
 * drawable is shown animated or directly.
 */
package com.app.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.calvilio.request.DrawableHolder;

final class HeaderImageCallback implements ImageLoadCallback {
  HeaderImageCallback(final StoreItemView view, final boolean animate) {
    this.view = view;
    this.animate = animate;
  }
  
  final StoreItemView view;
  final boolean animate;
  
  @Override
  public final void onLoaded(final DrawableHolder drawableHolder, final String url) {
    // Ignore results for a URL that is no longer shown.
    if (TextUtils.equals(this.view.wingmanLeftUrl, url))
      if (drawableHolder == null)
        this.view.wingmanLeftView.setImageDrawable(null);
      else {
        final Drawable drawable = drawableHolder.drawable;
        if (this.animate) {
          // The left view is passed in, so the same wingman method serves both slots.
          this.view.setForegroundWingman(drawable, this.view.wingmanLeftView);
        } else {
          this.view.wingmanLeftView.setImageDrawable(drawable);
        }
      }
  }
}
