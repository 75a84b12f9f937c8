/*
 * Pairs a chat message with two display flags and gives the pair value semantics: two items are
 * equal only when both flags match and their messages are equal, and hashCode mixes the same three
 * values so equal items hash alike.
 */
package com.calvilio.ui.messages;

import com.calvilio.request.ChatMessage;

/**
 * A message as shown in a conversation view, with its display flags.
 **/
public final class MessageItem2
{
   // hideDetails hides the sender photo, name and date when the item is bound.

   final ChatMessage message;
   boolean hideDetails = false;
   boolean highlighted = false;

   public MessageItem2()
   {
      // The no-argument form uses a fresh ChatMessage, so message is not null here and both flags
      // stay false.
      this.message = new ChatMessage();
   }
   
   public MessageItem2(ChatMessage message, boolean hideDetails, boolean highlighted)
   {
      this.message = message;
      this.hideDetails = hideDetails;
      this.highlighted = highlighted;
   }

   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = 1;
      // 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
      result = prime * result + ((this.highlighted) ? 1231 : 1237);
      result = prime * result + ((this.hideDetails) ? 1231 : 1237);
      result = prime * result + ((this.message == null) ? 0 : this.message.hashCode());
      return result;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null)
         return false;
      if (getClass() != obj.getClass())
         return false;
      MessageItem2 other = (MessageItem2) obj;
      if (this.highlighted != other.highlighted)
         return false;
      if (this.hideDetails != other.hideDetails)
         return false;
      // A null message equals only another null message.
      if (this.message == null)
      {
         if (other.message != null)
            return false;
      }
      else if (!this.message.equals(other.message))
         return false;
      return true;
   }
}
