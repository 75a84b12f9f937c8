/*
 * Applies a finished hero image load to a StoreItemView, but only while the view's heroAvatarUrl
 * still equals the loaded URL, so late results for an old URL are dropped. A null holder clears
 * the hero image.
 */
package com.app.ui;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.calvilio.request.DrawableHolder;

final class BooleanImageCallback implements ImageLoadCallback {
  final boolean animate;
  final StoreItemView view;
  
  BooleanImageCallback(final StoreItemView view, final boolean animate) {
    this.view = view;
    this.animate = animate;
  }
  
  @Override
  public final void onLoaded(final DrawableHolder drawableHolder, final String url) {
    // Ignore results for a URL that is no longer shown.
    if (TextUtils.equals(this.view.heroAvatarUrl, url))
      if (drawableHolder == null)
        this.view.heroView.setImageDrawable(null);
      else {
        final Drawable drawable = drawableHolder.drawable;
        // The animate flag is fixed at construction. It picks between the view's setForegroundHero
        // path and setting the drawable on heroView at once.
        if (this.animate) {
          this.view.setForegroundHero(drawable);
        } else {
          this.view.heroView.setImageDrawable(drawable);
        }
      }
  }
}
