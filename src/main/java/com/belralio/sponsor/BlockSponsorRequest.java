/*
 * Builds a blockSponsor event that carries a context and an id.
 */
package com.belralio.sponsor;

public final class BlockSponsorRequest extends JsonEventBuilder {

   BlockSponsorRequest(final String context, final String id) {
      super("blockSponsor");
      putProperty("context", context);
      putProperty("id", id);
   }
}
