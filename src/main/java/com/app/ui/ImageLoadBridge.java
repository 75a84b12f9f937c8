/*
 * Connects a drawable loader's success result to an ImageLoadCallback. It first stores the holder
 * in the view's image cache under the request key, then hands that key on as the URL the callback
 * checks against the view.
 */
package com.app.ui;

import com.calvilio.request.DrawableHolder;
import com.app.util.DrawableCallback;

/** Caches a loaded drawable under its key and forwards it to the callback. */
final class ImageLoadBridge implements DrawableCallback {
  final StoreItemView       view;
  final ImageLoadCallback   callback;
  final String      key;
  
  ImageLoadBridge(final StoreItemView view, final String key, final ImageLoadCallback callback) {
    this.view = view;
    this.key = key;
    this.callback = callback;
  }
  
  @Override
  public final void onSuccess(final DrawableHolder holder) {
    // The cache is optional; without one the result is still delivered.
    if (this.view.imageCache != null)
      this.view.imageCache.put(this.key, holder);
    
    // With no callback, the result is only cached.
    if (this.callback != null)
      this.callback.onLoaded(holder, this.key);
  }
}
