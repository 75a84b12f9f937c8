package com.belralio.sponsor;

import android.content.Context;

import com.app.AppLogger;
import com.app.observable.ItemList;
import com.app.request.cache.CacheKey;
import com.app.request.cache.CacheListener;
import com.calvilio.events.ConnectionApi;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's sponsor service on the core's Ads stream: sponsored posts for the updates list,
 * sponsored invites, shared offers, and the requests that hide or reorder ads.
 */
public class SponsoredPostManager extends AdStore {

   public SponsoredPostManager(final ConnectionApi connection, final Context context, final CacheListener cacheListener) {
      super(connection, cacheListener);
   }

   /** Ads shown as sponsored posts among the updates. */
   public ItemList<Offer> getPosts() {
      return observeAds(new OfferFilter().withType("Post"));
   }

   /** Ads shown as sponsored invites. */
   public ItemList<Offer> getOffers() {
      return observeAds(new OfferFilter().withType("Invite"));
   }

   /** An offer shared with the user, by id. */
   public Offer getOffer(final String id) {
      return cacheService.getElement(new CacheKey("offer"), id, Offer.class);
   }

   public void hideAd(final HideAdRequest request) {
      send(request);
   }

   /** Sets a boolean global of the sponsor service, such as its hasNewInvite flag. */
   public void setGlobal(final String name, final Boolean value) {
      try {
         final List<JSONObject> globals = new ArrayList<>();
         globals.add(new JSONObject().put("name", name).put("value", value));
         send(RequestFactory.listChangeRequest(globals, "global"));
      } catch (final JSONException e) {
         AppLogger.logError(e);
      }
   }

   /** Stores the position given to a sponsored post in the updates list. */
   public void updateOrderingIndex(final String id, final String orderingIndex) {
      try {
         final JSONObject position = new JSONObject();
         position.put("orderingIndex", orderingIndex);
         final JSONObject ad = new JSONObject();
         ad.put("id", id);
         ad.put("position", position);
         final List<JSONObject> ads = new ArrayList<>();
         ads.add(ad);
         send(RequestFactory.listChangeRequest(ads, "ad"));
      } catch (final JSONException e) {
         AppLogger.logError(e);
      }
   }
}
