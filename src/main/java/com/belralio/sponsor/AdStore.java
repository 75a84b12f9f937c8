/*
 * AdStore sets up a CacheService with three cache specs (ad, global and offer) and serves offers
 * and global values from it. Ads are read one at a time or as a filtered observable list from the
 * ad cache, and global values come from the global cache resolved once in the constructor. send
 * passes a request's event to the cache service's connection.
 */
package com.belralio.sponsor;

import com.app.observable.ItemList;
import com.calvilio.events.ConnectionApi;
import com.app.request.cache.CacheConfig;
import com.app.request.cache.CacheKey;
import com.app.request.cache.CacheListener;
import com.app.request.cache.CacheService;
import com.app.request.cache.CacheSpec;
import com.app.request.cache.list.ListCache;
import com.app.util.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class AdStore {

   final CacheService cacheService;

   private final ListCache<GlobalData> globalCache;

   public AdStore(final ConnectionApi connectionLayer, final CacheListener cacheListener) {

      final CacheConfig cacheConfig = new CacheConfig();

      final List<String> adKeyFields = new ArrayList<>();
      adKeyFields.add("id");
      // Ad entries are keyed by id and allow both lookup and lists.
      final CacheSpec adCacheSpec = new CacheSpec("ad", adKeyFields);
      adCacheSpec.lookupEnabled = true;
      adCacheSpec.listEnabled = true;
      cacheConfig.addSpec(adCacheSpec);

      final List<String> globalKeyFields = new ArrayList<>();
      globalKeyFields.add("name");
      // Global entries are keyed by name and allow only lookup, so they are read by key through
      // getGlobal.
      final CacheSpec globalCacheSpec = new CacheSpec("global", globalKeyFields);
      globalCacheSpec.lookupEnabled = true;
      globalCacheSpec.listEnabled = false;
      cacheConfig.addSpec(globalCacheSpec);

      final List<String> offerKeyFields = new ArrayList<>();
      offerKeyFields.add("id");
      final CacheSpec offerCacheSpec = new CacheSpec("offer", offerKeyFields);
      offerCacheSpec.lookupEnabled = true;
      offerCacheSpec.listEnabled = true;
      cacheConfig.addSpec(offerCacheSpec);

      cacheService = new CacheService(connectionLayer, cacheConfig, cacheListener);

      final CacheKey globalCacheName = new CacheKey("global");
      // Resolved once here so getGlobal need not ask the service each time.
      globalCache = (ListCache<GlobalData>) cacheService.getElementSource(globalCacheName, GlobalData.class).get();
   }

   public void send(final JsonEventBuilder request) {
      cacheService.connection.sendMessage(request.event);
   }

   public Offer getAd(final String id) {
      final CacheKey cacheKey = new CacheKey("ad");
      // Looked up by id in the ad cache and returned as an Offer.
      return cacheService.getElement(cacheKey, id, Offer.class);
   }

   public ItemList<Offer> observeAds(final OfferFilter filter) {
      final CacheKey offerCacheName = new CacheKey("ad");
      // Reads from the ad cache, not the offer cache, filtered by the given filter.
      return cacheService.getFilteredList(offerCacheName, Offer.class, filter);
   }

   public GlobalData getGlobal(final String key) {
      // Calls getValue on the entry getEntry returns for the key.
      return globalCache.getEntry(key).getValue();
   }
}
