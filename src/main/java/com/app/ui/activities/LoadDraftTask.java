/*
 * Background task that restores a saved draft into the message input and refreshes the send
 * button.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class LoadDraftTask extends BackgroundTask
{

   LoadDraftTask( GroupConversationActivity activity )
   {
      super( (byte) 0 );
      this.activity = activity;
   }


   @Override
   protected final void update()
   {
      String draft = null;
      // getDraft is called only when hasDraft is true, and a null or empty draft leaves the input
      // untouched.
      if( activity.dataService.hasDraft( activity.conversationUri ) )
         draft = activity.dataService.getDraft( activity.conversationUri );
      if( draft != null && !draft.isEmpty() )
      {
         // Clearing first replaces any text already in the input instead of adding the draft to
         // it.
         activity.messageInput.setText( "" );
         activity.messageInput.append( draft );
         activity.updateSendButton();
      }
   }


   final GroupConversationActivity activity;
}
