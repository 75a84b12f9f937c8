/*
 * Completes a message long-press: when the profile lookup for the sender finishes, it flags the
 * highlighted text view, sets needsHighlight, fills the message slide menu with the sender's name
 * and the body, hides the keyboard and opens the menu.
 */
package com.app.ui.activities;

import com.calvilio.group.Contact;
import com.calvilio.group.GroupMessage;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.ui.LinkifyTextView;
import com.app.util.ActivityUtils;
import com.calvilio.util.chatend.ConversationLookupTask;
import com.google.common.base.Optional;

final class MessageLinkTask extends ConversationLookupTask
{

   /**
    * The first contact goes to the lookup; sender keeps the contact used for the fallback name.
    */
   MessageLinkTask( MessageLongClickListener2 listener, Contact contact, UserProfileManager userProfileManager, Contact contact1, GroupMessage message )
   {
      super( contact, userProfileManager );
      this.listener = listener;
      sender = contact1;
      this.message = message;
   }


   @Override
   protected final void onResult( Optional<UserProfile> result )
   {
      // Only a LinkifyTextView highlight gets the span flag, and only when it is not already set.
      if( listener.activity.highlightedView instanceof LinkifyTextView && !((LinkifyTextView)listener.activity.highlightedView).isSpanClicked() )
         ((LinkifyTextView)listener.activity.highlightedView).setSpanClicked( true );
      // While this is true the conversation touch listener ignores UP events; the copy menu action
      // clears it.
      listener.activity.needsHighlight = true;
      // Uses the name from the looked-up profile when present, otherwise the sender contact's.
      String toUserName = MessageTextFormatter.getDisplayNameOrDefault( result, sender );
      listener.activity.showMessageMenu( listener.activity.getSlideMenu(), toUserName, message.body );
      ActivityUtils.hideKeyboard( listener.activity );
      // The menu is shown last, after its items are set and the keyboard is dismissed.
      listener.activity.showSlideMenu();
   }


   final MessageLongClickListener2 listener;
   final Contact sender;
   final GroupMessage message;
}
