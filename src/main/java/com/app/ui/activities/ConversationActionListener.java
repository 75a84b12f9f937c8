/*
 * Selection callbacks for the conversation screen. Hiding calls submitUpdate for the conversation
 * and opens the overflow menu, while showing closes the slide menu. Selecting position 0 starts
 * the contact picker for inviting people, and position 1 sends pending content; any other position
 * does nothing. onHide and both handled positions call submitUpdate with conversationUri first.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.calvilio.request.Conversation;
import com.app.observable.LoadException;
import com.app.ui.SelectionCallbacks;
import com.google.common.collect.Lists;

final class ConversationActionListener extends SelectionCallbacks {
   final ConversationActivity activity;

   ConversationActionListener(ConversationActivity activity) {

      this.activity = activity;
   }

   @Override
   public final void onHide() {
      activity.profileManager.submitUpdate(activity.conversationUri);
      activity.openOverflowMenu();
   }

   @Override
   public final void onShow() {
      activity.closeSlideMenu();
   }

   @Override
   public final void onSelected(int position) {
      switch (position) {
         case 0:
            activity.profileManager.submitUpdate(activity.conversationUri);
            activity.closeSlidingMenu();
            Intent intent = new Intent(activity, SelectContactActivity.class);
            try {
               // Current participants are excluded from the picker. If getValue throws
               // LoadException, the extra is left out and the picker still starts.
               intent.putStringArrayListExtra("com.calvilio.excludedcontacts", Lists.newArrayList(((Conversation) activity.conversationSource.getValue()).participants));
            } catch (LoadException e) {
            }

            intent.putExtra("com.calvilio.showifbusy", true);
            // Request code 1 is the same code used by the invite-more item in
            // SlideMenuItemListener.
            activity.startActivityForResult(intent, 1);
            break;
         case 1:
            activity.profileManager.submitUpdate(activity.conversationUri);
            activity.sendPending();
            break;
      }
   }
}
