/*
 * Builds a plain-text transcript of the activity's group conversation in a background task and
 * hands it to a subclass through handleChatText. process loads the conversation, its messages and
 * each message's sender, and returns false while the message list or any message or sender is
 * still MAYBE. Once all of them are settled and the group exists, it formats a header with the
 * group name followed by one line per message. It returns true only when the transcript was built
 * and handed off.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.group.Contact;
import com.calvilio.group.Group;
import com.calvilio.group.GroupConversation;
import com.calvilio.group.GroupMessage;
import com.app.observable.BackgroundTask2;
import com.app.observable.ItemList;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

abstract class ChatActionBase extends BackgroundTask2
{

   private ChatActionBase( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   ChatActionBase( GroupConversationActivity activity, byte b )
   {
      this( activity );
   }


   @Override
   protected final boolean process()
   {
      // Stays false on every early return; only a completed hand-off to handleChatText sets it.
      boolean done = false;
      GroupConversation conversation = activity.dataService.getConversation( activity.conversationUri );
      ArrayList groupMessages = new ArrayList();
      Map senderMap = new HashMap();
      ItemList messages = activity.dataService.queryMessages( activity.conversationUri );
      // A still-pending list counts as not ready, as does any message whose existence is still
      // MAYBE.
      boolean need = messages.isPending();
      GroupMessage message;
      // The loop's update clause copies every message, ready or not, into groupMessages before the
      // next test.
      for( Iterator iterator = ( (List)messages.getItems() ).iterator(); iterator.hasNext(); groupMessages.add( message ) )
      {
         message = (GroupMessage)iterator.next();
         if( message.exists == TriState.MAYBE )
            need = true;
      }

      // Skips the sender lookups while messages are incomplete, so senders are fetched only for a
      // settled list.
      if( need )
         return done;
      // Every sender is looked up and cached by uri even after one turns out MAYBE; several
      // messages from one sender just overwrite the same map entry.
      for( int i = 0; i < groupMessages.size(); i++ )
      {
         Contact groupMessageSender = activity.dataService.getContact( ( (GroupMessage)groupMessages.get( i ) ).senderUri );
         if( groupMessageSender.exists == TriState.MAYBE )
         {
            need = true;
         }
         senderMap.put(groupMessageSender.uri, groupMessageSender);
      }

      // A single unresolved sender stops the whole transcript, so no line is built from an
      // incomplete contact.
      if( need )
         return done;
      Group group = activity.dataService.getGroup( conversation.groupUri );
      if( group.exists == TriState.YES )
      {
         // Header from a string resource with the group name, then a blank line; with two messages
         // the text is header, blank line, line one, newline, line two, with no trailing newline.
         StringBuilder groupChat = new StringBuilder( String.format( activity.getResources().getString( R.string.group_conversation_email_chat_message_header ), new Object[] {
            group.name
         } ) );
         groupChat.append( "\n\n" );
         // isFirst puts the newline only between message lines, never before the first or after
         // the last.
         boolean isFirst = true;
         for( int i = 0; i < groupMessages.size(); i++ )
         {
            if( isFirst )
               isFirst = false;
            else
               groupChat.append( "\n" );
            // Every senderUri was put into senderMap above, so this finds the contact fetched for
            // this message.
            Contact sender = (Contact)senderMap.get( ( (GroupMessage)groupMessages.get( i ) ).senderUri );
            groupChat.append( String.format( activity.getString( R.string.copy_chat_sender_message ), new Object[] {
               sender.displayName, ( (GroupMessage)groupMessages.get( i ) ).body
            } ) );
         }

         handleChatText( groupChat );
         done = true;
      }
      return done;
   }


   /**
    * Receives the finished transcript; called at most once per process run, and only when the
    * group exists.
    */
   protected abstract void handleChatText( StringBuilder stringbuilder );

   final GroupConversationActivity activity;
}
