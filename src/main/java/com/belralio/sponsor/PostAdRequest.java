/*
 * Builds a requestPostAd event with no properties.
 */
package com.belralio.sponsor;

public final class PostAdRequest extends JsonEventBuilder {

   public PostAdRequest() {
      super("requestPostAd");
   }
}
