/*
 * Static helpers for code outside this package, since the list-change and track-ad request
 * constructors are package-private.
 */
package com.belralio.sponsor;

import java.util.List;

import org.json.JSONObject;

public abstract class RequestFactory {

   public static ListChangeRequest2 listChangeRequest(final List<JSONObject> ads, final String listName) {
      return new ListChangeRequest2(ads, listName);
   }

   public static TrackAdRequest trackRequest(final String action, final String context, final String id) {
      return new TrackAdRequest(action, context, id);
   }
}
