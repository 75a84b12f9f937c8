/*
 * Builds a trackAd event from an action, a context and an ad id.
 */
package com.belralio.sponsor;

public final class TrackAdRequest extends JsonEventBuilder {

   TrackAdRequest(final String action, final String context, final String id) {
      super("trackAd");
      putProperty("action", action);
      putProperty("context", context);
      putProperty("id", id);
   }
}
