/*
 * StickerSendTask checks a received sticker's state in the model and logs a sticker receipt
 * through the tracker once it exists; its attempt result reports whether that state is settled.
 */
package com.app.analytics;

import com.app.Alaska;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Sticker;
import com.app.util.TriState;

final class StickerSendTask extends BackgroundTask2 {

   final EventTracker tracker;

   final ChatMessage message;

   final boolean isGroup;

   final long durationSeconds;

   StickerSendTask(final EventTracker tracker, final ChatMessage message, final boolean isGroup, final long durationSeconds) {
      this.tracker = tracker;
      this.message = message;
      this.isGroup = isGroup;
      this.durationSeconds = durationSeconds;
   }

   // Done once the sticker's download state is known
   @Override
   protected final boolean attempt() {
      final Sticker sticker = Alaska.getModel().getSticker(message.stickerId);
      // Settled once existence is YES or NO; while it is MAYBE the attempt returns false.
      final boolean complete = sticker.exists != TriState.MAYBE;
      // Only a sticker that exists is reported; a settled NO ends the task without an event.
      if(sticker.exists == TriState.YES) {
         final EventTracker tracker = Alaska.getLifecycle();
         tracker.trackStickerReceived(sticker, isGroup, durationSeconds);
      }
      return complete;
   }
}
