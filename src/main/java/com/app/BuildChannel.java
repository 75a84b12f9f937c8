/*
 * Build channels, each carrying a label, for example APP_STORE_RELEASE with the label
 * "AppStoreRelease".
 */
package com.app;

import java.util.Hashtable;

public enum BuildChannel {
   APP_STORE_RELEASE("AppStoreRelease"),
   BETA("beta"),
   MASTER("master"),
   DEBUG("debug");

   private static Hashtable<String, BuildChannel> channelsByName = null;
   public final String label;


   private BuildChannel(String label) {
      this.label = label;
   }
}
