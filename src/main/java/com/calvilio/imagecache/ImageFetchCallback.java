/*
 * Finishes a queued avatar fetch. When the stream succeeds, onBytes stores the bytes in the cache
 * under the request key, then decodes them into a new holder. That holder replaces the placeholder
 * in the entry that drainQueue created for this key.
 */
package com.calvilio.imagecache;

import android.content.Context;
import android.content.res.Resources;

import com.calvilio.request.DrawableHolder;
import com.app.util.ObservableValue;

public final class ImageFetchCallback extends ByteStreamHandler {
   private final String cacheKey;
   private final AvatarImageCache cache;
   private final ObservableValue<DrawableHolder> listener;
   private final Resources resources;

   public ImageFetchCallback(Context context, ObservableValue<DrawableHolder> listener, String cacheKey, AvatarImageCache cache) {
      this.listener = listener;
      this.resources = context.getResources();
      this.cacheKey = cacheKey;
      this.cache = cache;
   }

   @Override
   protected final void onBytes(byte[] bytes) {
      this.cache.store(this.cacheKey, bytes);
      DrawableHolder holder = new DrawableHolder(this.resources, bytes);
      this.listener.setValue(holder);
   }
}
