/*
 * Builds a clearExpiredAds event with no properties.
 */
package com.belralio.sponsor;

public final class ClearExpiredAdsRequest extends JsonEventBuilder {

   public ClearExpiredAdsRequest() {
      super("clearExpiredAds");
   }
}
