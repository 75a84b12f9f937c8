/*
 * Reacts to each edit of the message input by refreshing the send button and scheduling a draft
 * save.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher
{

   MessageTextWatcher( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final void afterTextChanged( Editable s )
   {
   }


   @Override
   public final void beforeTextChanged( CharSequence s, int start, int count, int after )
   {
   }


   @Override
   public final void onTextChanged( CharSequence s, int start, int before, int count )
   {
      // Both steps run on every change; a lastRunTime of -1 counts as never saved, so the first
      // edit schedules at once, and after a save at t=0 only an edit later than t=30000 ms
      // schedules again.
      activity.updateSendButton();
      // Save the draft at most once every 30 seconds
      if( activity.draftStore != null && (activity.draftStore.lastRunTime == -1L || activity.draftStore.lastRunTime + 30000L < System.currentTimeMillis()) )
         activity.draftStore.schedule();
   }


   final GroupConversationActivity activity;
}
