package com.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

/**
 * Cancel goes back to the conversation screen instead of only finishing the picker.
 */
final class CancelButtonListener implements View.OnClickListener {
   final FilePickerActivity activity;

   CancelButtonListener(FilePickerActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(final View b) {
      // Log the event for monitoring
      AppLogger.logGestureEvent("headerActionBar Negative Button Clicked", FilePickerActivity.class);

      // Create a new intent
      final Intent i = new Intent(activity, ConversationActivity.class);
      // CLEAR_TOP brings back an existing conversation activity from the back stack and removes
      // the screens above it, including this picker.
      i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      // Pass the conversation uri
      i.putExtra("conversation_uri", FilePickerActivity.conversationUri);

      // Go back to the conversation
      activity.startActivity(i);
      // Marks the pick as cancelled for the caller.
      activity.setResult(Activity.RESULT_CANCELED);
   }
}
