/*
 * Callback for a finished image load, given the drawable holder and the key it was requested
 * under.
 */
package com.app.ui;

import com.calvilio.request.DrawableHolder;

interface ImageLoadCallback {
  public void onLoaded(DrawableHolder drawableHolder, String key);
}
