/*
 * Handles a sticker click in the conversation screen. It opens that sticker's details, passing the
 * current conversation's isGroupChat flag, and then sets the activity's reloadDraft flag. It holds
 * no state beyond the activity reference.
 */
package com.app.ui.activities;

import com.calvilio.request.Conversation;
import com.calvilio.ui.messages.StickerClickCallback;
import com.calvilio.ui.messages.StickerItem;

final class ContactPickerListener implements StickerClickCallback {
   final ConversationActivity activity;

   ContactPickerListener(ConversationActivity conversationactivity) {
      activity = conversationactivity;
   }

   @Override
   public final void onStickerClicked(StickerItem stickerItem) {
      stickerItem.openStickerDetails(activity, ((Conversation) activity.conversationSource.getValue()).isGroupChat);
      activity.reloadDraft = true;
   }
}
