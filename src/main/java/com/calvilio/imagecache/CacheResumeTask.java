/*
 * Posted runnable that allows the next dispatch post and resets the count of inline cache decodes.
 */
package com.calvilio.imagecache;

final class CacheResumeTask implements Runnable {
   final AvatarImageCache obj;

   CacheResumeTask(AvatarImageCache cache) {
      obj = cache;
   }

   @Override
   public final void run() {
      obj.resumed = false;
      obj.diskLoadCount = 0;
   }
}
