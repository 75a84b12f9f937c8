/*
 * Builds a hideAd event that carries a context and an id.
 */
package com.belralio.sponsor;

public final class HideAdRequest extends JsonEventBuilder {

   public HideAdRequest(final String context, final String id) {
      super("hideAd");
      putProperty("context", context);
      putProperty("id", id);
   }
}
