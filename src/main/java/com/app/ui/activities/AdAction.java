package com.app.ui.activities;

import android.content.Intent;

/**
 * Reordering these constants changes what the ordinals in existing intents mean.
 */
public enum AdAction {
   NONE,
   INVITE,
   UPDATE,
   CHAT;

   // The action travels in an intent as its ordinal, keyed by this class name.
   private static final String EXTRA_ACTION = AdAction.class.getName();

   public static AdAction readFrom(Intent intent) {
      AdAction[] actions = values();
      // A missing extra reads as ordinal 0, which is NONE.
      int ordinal = intent.getIntExtra(EXTRA_ACTION, 0);
      return actions[ordinal];
   }

   public final void writeTo(Intent intent) {
      intent.putExtra(EXTRA_ACTION, this.ordinal());
   }
}
