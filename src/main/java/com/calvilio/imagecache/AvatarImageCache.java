/*
 * Keeps one observable drawable entry per image key and fills it in the background. loadImage
 * starts a loader task for each new key, while loadKeyedImage queues "owner#imageId" keys that
 * drainQueue sends one at a time as avatar stream requests over the ConnectionApi. onMessage
 * routes each reply by stream id to its ImageFetchCallback, then clears pending so the next queued
 * key can go. Both paths first try the byte cache, and a hit is decoded inline. At most
 * diskCapacity hits are decoded this way before the task posted by scheduleDispatch resets the
 * count. State is unsynchronized, and posted tasks run on the looper of the thread that built the
 * cache.
 */
package com.calvilio.imagecache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.app.R;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.Message;
import com.calvilio.events.MessageListener;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.RequestAvatarRequest;
import com.app.observable.ItemSource;
import com.app.util.ObservableValue;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.common.collect.MapMaker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

public final class AvatarImageCache implements MessageListener {
   private static int recentLimit = 0;
   private static int nextId = 0;
   private static int diskCapacity = 0;
   private final ConnectionApi streamSession;
   /**
    * Maps a stream id to the handler waiting for that stream's reply. An entry is removed once its
    * reply is handled, and all entries are dropped on reset.
    */
   private final Map<String, ByteStreamHandler> pendingStreams = new HashMap();
   /**
    * Holds its values weakly, so an entry vanishes once neither a caller nor recentEntries holds
    * it. A later load for that key then builds a new entry and fetches again.
    */
   private final Map<String, ObservableValue<DrawableHolder>> entries;
   /**
    * Keys are added at the tail and taken from the tail, so the newest request is sent first.
    */
   private final LinkedList<String> queuedKeys;
   private final Cache<String, byte[]> bytesCache;
   /**
    * Strong references to the most recently created entries, which keep them alive in the weak
    * map.
    */
   private final LinkedList<ObservableValue<DrawableHolder>> recentEntries;
   private final Handler handler;
   private final Runnable drainRunnable;
   private final Runnable scheduleRunnable;
   private final Context appContext;
   private Drawable defaultChannel;
   private Drawable defaultAvatar;
   private BitmapDrawable defaultChannelLarge;
   /**
    * Counts the cache hits decoded inline since scheduleRunnable last ran.
    */
   int diskLoadCount;
   /**
    * True while a scheduleRunnable post is outstanding, so only one is queued at a time.
    */
   boolean resumed;
   private boolean closed;
   /**
    * True while one queued key is being served, either by an avatar request or by a posted cached
    * apply. It blocks drainQueue until cleared.
    */
   boolean pending;

   /**
    * Must be built on a thread with a Looper, because the handler binds to Looper.myLooper(). The
    * constructor also registers this cache as a listener on the session.
    */
   public AvatarImageCache(ConnectionApi session, Context context) {
      this.entries = (new MapMaker()).weakValues().makeMap();
      this.queuedKeys = new LinkedList();
      this.diskLoadCount = 0;
      // The Guava cache evicts once it holds more than nextId entries.
      this.bytesCache = CacheBuilder.newBuilder().maximumSize(nextId).build();
      this.recentEntries = new LinkedList();
      this.drainRunnable = new CacheDrainTask(this);
      this.handler = new Handler(Looper.myLooper());
      this.resumed = false;
      this.scheduleRunnable = new CacheResumeTask(this);
      this.streamSession = session;
      this.appContext = context;
      session.addListener(this);
   }

   /**
    * Loaded on first call and then reused. The cast requires the resource to be a bitmap drawable.
    */
   public final BitmapDrawable getDrawable() {
      if(this.defaultChannelLarge == null) {
         this.defaultChannelLarge = (BitmapDrawable)this.appContext.getResources().getDrawable(R.drawable.default_channel_large);
      }
      return this.defaultChannelLarge;
   }

   public final Drawable getDefaultChannelDrawable() {
      if(this.defaultChannel == null) {
         this.defaultChannel = this.appContext.getResources().getDrawable(R.drawable.default_channel);
      }

      return this.defaultChannel;
   }

   public final Drawable getDefaultAvatar() {
      if(this.defaultAvatar == null) {
         this.defaultAvatar = this.appContext.getResources().getDrawable(R.drawable.default_avatar);
      }

      return this.defaultAvatar;
   }

   /**
    * For a key that is already present, the existing entry is returned with no new load. A new key
    * starts with the default channel drawable as a placeholder.
    */
   public final ItemSource<DrawableHolder> loadImage(String key, boolean cacheResult) {
      ObservableValue entry = this.entries.get(key);
      if(entry == null) {
         entry = new ObservableValue(new DrawableHolder(this.getDefaultChannelDrawable()));
         this.entries.put(key, entry);
         boolean loadedFromCache = false;
         if(this.diskLoadCount < diskCapacity) {
            byte[] bytes = this.bytesCache.getIfPresent(key);
            if(bytes != null) {
               loadedFromCache = true;
               ++this.diskLoadCount;
               entry.setValue(new DrawableHolder(this.appContext.getResources(), bytes));
               this.scheduleDispatch();
            }
         }

         if(!loadedFromCache) {
            (new ImageLoaderTask(this, this.appContext, entry, cacheResult, key)).start(new String[]{key});
         }

         // Only loads that asked for caching are pinned in the recent list. The oldest entries are
         // dropped from the front down to recentLimit.
         if(cacheResult && recentLimit > 0) {
            this.recentEntries.addLast(entry);

            while(this.recentEntries.size() > recentLimit) {
               this.recentEntries.removeFirst();
            }
         }
      }

      return entry;
   }

   public final ItemSource<DrawableHolder> loadKeyedImage(String owner, String imageId) {
      // For example, owner "u1" and image id "7" give the key "u1#7", and drainQueue later
      // requests the avatar for "u1".
      String key = owner + "#" + imageId;
      ObservableValue entry = this.entries.get(key);
      if(entry == null) {
         DrawableHolder placeholder = new DrawableHolder(this.getDefaultAvatar());
         // Unlike the placeholder in loadImage, this default avatar is flagged as loaded.
         placeholder.loaded = true;
         entry = new ObservableValue(placeholder);
         this.entries.put(key, entry);
         // With an empty image id nothing is fetched, and the default avatar stays in place.
         if(!imageId.isEmpty()) {
            boolean loadedFromCache = false;
            if(this.diskLoadCount < diskCapacity) {
               byte[] bytes = this.bytesCache.getIfPresent(key);
               if(bytes != null) {
                  loadedFromCache = true;
                  ++this.diskLoadCount;
                  entry.setValue(new DrawableHolder(this.appContext.getResources(), bytes));
                  this.scheduleDispatch();
               }
            }

            if(!loadedFromCache) {
               this.queuedKeys.addLast(key);
               this.drainQueue();
            }
         }

         if(recentLimit > 0) {
            this.recentEntries.addLast(entry);

            while(this.recentEntries.size() > recentLimit) {
               this.recentEntries.removeFirst();
            }
         }
      }

      return entry;
   }

   /**
    * Posts at most one scheduleRunnable until that post has run.
    */
   private void scheduleDispatch() {
      if(!this.resumed) {
         this.resumed = true;
         this.handler.post(this.scheduleRunnable);
      }

   }

   final void drainQueue() {
      if(!this.closed) {
         // A key whose entry has already been collected is skipped without setting pending, and
         // the loop moves on to the next key.
         while(!this.pending && !this.queuedKeys.isEmpty()) {
            String key = this.queuedKeys.removeLast();
            ObservableValue entry = this.entries.get(key);
            if(entry != null) {
               this.pending = true;
               byte[] bytes = this.bytesCache.getIfPresent(key);
               if(bytes == null) {
                  // Not cached: request the part of the key before '#' over a new stream.
                  String owner = key.substring(0, key.indexOf(35));
                  // The stream id is ":" followed by a random UUID, which keeps it unique for each
                  // request.
                  StringBuilder idBuilder = (new StringBuilder()).append(":");
                  String uuid = UUID.randomUUID().toString();
                  String streamId = idBuilder.append(uuid).toString();
                  // The callback is registered before the request is sent, so the reply's id can
                  // find it in pendingStreams.
                  this.pendingStreams.put(streamId, new ImageFetchCallback(this.appContext, entry, key, this));
                  RequestAvatarRequest avatarRequest = new RequestAvatarRequest(streamId, owner);
                  ConnectionApi session = this.streamSession;
                  Message request = avatarRequest.getRequest();
                  session.sendMessage(request);
               } else {
                  // A cached hit is applied right away. The posted drainRunnable then clears
                  // pending, so each cached apply still uses one handler turn.
                  entry.setValue(new DrawableHolder(this.appContext.getResources(), bytes));
                  this.handler.post(this.drainRunnable);
               }
            }
         }

      }
   }

   @Override
   public final void onMessage(Message message) {
      // Messages that are neither successes nor stream errors are ignored.
      if(message.getType().equals("streamError") || message.isSuccess()) {
         String streamId = message.getId();
         ByteStreamHandler streamHandler = this.pendingStreams.get(streamId);
         if(streamHandler != null) {
            streamHandler.handleResponse(message);
            this.pendingStreams.remove(streamId);
         }

         // The queue resumes even when no pending handler matched the message's id.
         this.resumeQueue();
      }

   }

   @Override
   public final void onReset() {
      // Handlers for streams that were in flight are discarded, so any later replies to those
      // streams are ignored.
      this.pendingStreams.clear();
      this.resumeQueue();
   }

   private void resumeQueue() {
      this.pending = false;
      this.drainQueue();
   }

   public final void store(String key, byte[] bytes) {
      this.bytesCache.put(key, bytes);
   }

   /**
    * Drops all cached bytes and releases the recent entries, so they can be collected once callers
    * let go of them.
    */
   public final void trimCache() {
      this.bytesCache.invalidateAll();
      this.recentEntries.clear();
   }
}
