/*
 * Once the conversation has loaded, decides whether to raise the keyboard and whether to show the
 * footer, then answers true. A conversation still MAYBE answers false; one that does not exist
 * answers true without touching the UI.
 */
package com.app.ui.activities;

import android.view.WindowManager;

import com.app.Alaska;
import com.calvilio.group.GroupConversation;
import com.app.observable.BooleanCallback;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

final class ConversationStateChecker implements BooleanCallback
{

   ConversationStateChecker( GroupConversationActivity activity )
   {
      this.activity = activity;
   }


   @Override
   public final boolean check()
   {
      boolean done = true;
      GroupConversation conversation = activity.dataService.getConversation( activity.conversationUri );
      if( conversation.exists == TriState.YES )
      {
         // An unnamed conversation raises the keyboard and focuses the input just as the
         // always-show preference does.
         if( Alaska.getPreferenceStore().isKeyboardAlwaysShowOnEnter() || conversation.name.length() == 0 )
         {
            activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE );
            activity.messageInput.requestFocus();
         }
         // An open emoticon picker overrides the keyboard request above: the keyboard is hidden
         // and the footer turned off.
         if( activity.emoticonPanel.isEmoticonPickerShown() )
         {
            ActivityUtils.hideKeyboard( activity );
            activity.setFooterVisible( false );
         } else
         if( !activity.emoticonPanel.isShowing() && activity.emoticonPanel.canShow() )
            activity.setFooterVisible( true );
      } else
      if( conversation.exists == TriState.MAYBE )
         done = false;
      return done;
   }


   final GroupConversationActivity activity;
}
