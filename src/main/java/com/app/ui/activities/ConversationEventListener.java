/*
 * Relays screen-on events to the conversation activity's handleScreenOn and keeps no state of its
 * own.
 */
package com.app.ui.activities;

import com.app.receiver.ScreenOnListener;

final class ConversationEventListener
   implements
      ScreenOnListener {

   final ConversationActivity activity;

   ConversationEventListener(ConversationActivity activity1) {
      activity = activity1;
   }

   @Override
   public final void onScreenOn() {
      activity.handleScreenOn();
   }
}
