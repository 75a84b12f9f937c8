/*
 * Transcript action that sends the built chat text to an email app through an ACTION_SEND chooser.
 * The subject combines the group name with the conversation's subject from ConversationUtil, and
 * the transcript becomes the body.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.R;
import com.calvilio.group.Group;
import com.calvilio.group.GroupConversation;
import com.app.util.ConversationUtil;

final class EmailChatAction2 extends ChatActionBase
{

   private EmailChatAction2( GroupConversationActivity activity )
   {
      super( activity, (byte) 0 );
      conversationActivity = activity;
   }


   EmailChatAction2( GroupConversationActivity activity, byte other )
   {
      this( activity );
   }


   @Override
   protected final void handleChatText( StringBuilder groupChat )
   {
      // Conversation and group are fetched again here; the base class calls this only after
      // finding that the group exists in the same run.
      GroupConversation conversation = conversationActivity.dataService.getConversation( conversationActivity.conversationUri );
      Group group = conversationActivity.dataService.getGroup( conversation.groupUri );
      Intent emailIntent = new Intent( "android.intent.action.SEND" );
      // The message/rfc822 type limits the chooser to apps that handle email messages.
      emailIntent.setType( "message/rfc822" );
      emailIntent.putExtra( "android.intent.extra.SUBJECT", String.format( conversationActivity.getResources().getString( R.string.group_conversation_email_chat_subject ), new Object[] {
         group.name, ConversationUtil.getChatSubject( conversationActivity, conversation )
      } ) );
      emailIntent.putExtra( "android.intent.extra.TEXT", groupChat.toString() );
      // createChooser shows a picker titled with the email-chat menu label instead of opening a
      // default app.
      conversationActivity.startActivity( Intent.createChooser( emailIntent, conversationActivity.getResources().getString( R.string.group_conversation_slide_menu_email_chat ) ) );
   }


   final GroupConversationActivity conversationActivity;
}
