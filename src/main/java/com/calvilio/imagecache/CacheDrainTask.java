/*
 * Posted runnable that clears the cache's pending flag and drains the queue once more.
 */
package com.calvilio.imagecache;

final class CacheDrainTask implements Runnable {
   final AvatarImageCache owner;

   CacheDrainTask(AvatarImageCache owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.pending = false;
      this.owner.drainQueue();
   }
}
