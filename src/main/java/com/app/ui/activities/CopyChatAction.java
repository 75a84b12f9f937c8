/*
 * Transcript action that copies the built chat text to the clipboard as plain text and confirms
 * with a toast.
 */
package com.app.ui.activities;

import android.content.ClipData;

import com.app.R;
import com.app.util.ActivityUtils;

final class CopyChatAction extends ChatActionBase
{

   private CopyChatAction( GroupConversationActivity activity )
   {
      super( activity, (byte) 0 );
      // Keeps its own reference to the activity for the clipboard and toast calls, alongside the
      // base class field.
      conversationActivity = activity;
   }


   CopyChatAction( GroupConversationActivity activity, byte byte0 )
   {
      this( activity );
   }


   @Override
   protected final void handleChatText( StringBuilder groupChat )
   {
      // The label is only the clip's description; the content is the whole transcript.
      ClipData clip = ClipData.newPlainText( "simple text", groupChat.toString() );
      ActivityUtils.copyToClipboard( conversationActivity, clip );
      ActivityUtils.showToast( conversationActivity, conversationActivity.getString( R.string.chat_copied ) );
   }


   final GroupConversationActivity conversationActivity;
}
