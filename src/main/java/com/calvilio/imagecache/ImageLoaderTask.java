/*
 * Loader used when loadImage misses the cache, and it is given the entry to fill. After the base
 * post-execute step, a non-null holder's bytes are stored under the key, but only when the caller
 * asked for caching.
 */
package com.calvilio.imagecache;

import android.content.Context;

import com.calvilio.request.DrawableHolder;
import com.app.util.ImageLoadTask;
import com.app.util.ObservableValue;

final class ImageLoaderTask extends ImageLoadTask {
   final AvatarImageCache owner;
   final boolean cacheResult;
   final String key;

   ImageLoaderTask(AvatarImageCache owner, Context context, ObservableValue<DrawableHolder> target, boolean cacheResult, String key) {
      super(context, target);
      this.owner = owner;
      this.cacheResult = cacheResult;
      this.key = key;
   }

   @Override
   protected final void onPostExecute(DrawableHolder holder) {
      super.onPostExecute(holder);
      if(this.cacheResult && holder != null) {
         this.owner.store(this.key, holder.getBytes());
      }

   }
}
