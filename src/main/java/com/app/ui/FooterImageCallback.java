/*
 * Applies a finished image load to the right wingman slot of a StoreItemView, only while
 * wingmanRightUrl still matches the loaded URL. A null holder clears that image; otherwise the
 * drawable is shown animated or directly.
 */
package com.app.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.calvilio.request.DrawableHolder;

final class FooterImageCallback implements ImageLoadCallback {
  final boolean animate;
  final StoreItemView view;
  
  FooterImageCallback(final StoreItemView view, final boolean animate) {
    this.view = view;
    this.animate = animate;
  }
  
  @Override
  public final void onLoaded(final DrawableHolder drawableHolder, final String url) {
    // Ignore results for a URL that is no longer shown.
    if (TextUtils.equals(this.view.wingmanRightUrl, url))
      if (drawableHolder == null)
        this.view.wingmanRightView.setImageDrawable(null);
      else {
        final Drawable drawable = drawableHolder.drawable;
        // setForegroundWingman takes the target view as an argument, so the same method also
        // serves the left slot in HeaderImageCallback.
        if (this.animate)
          this.view.setForegroundWingman(drawable, this.view.wingmanRightView);
        else
          this.view.wingmanRightView.setImageDrawable(drawable);
      }
  }
}
