/*
 * Sends a chosen sticker to the current conversation as a StickerMessageRequest. It then records
 * the pick with its index and the conversation's participants and group flag, and scrolls the list
 * to the newest message.
 */
package com.app.ui.activities;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.Conversation;
import com.calvilio.request.Sticker;
import com.calvilio.request.StickerMessageRequest;
import com.calvilio.request.UserProfileManager;
import com.app.ui.StickerPickerListener;
import com.google.common.collect.Lists;

final class StickerClickListener implements StickerPickerListener {
    final ConversationActivity activity;

    StickerClickListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onStickerSelected(Sticker sticker, int i) {
        AppLogger.logGestureEvent("Sticker clicked", ConversationActivity.class);
        UserProfileManager manager = this.activity.profileManager;

        ((ChatDataService) manager).deleteRequest(new StickerMessageRequest(this.activity.getString(R.string.conversation_notification_sticker_received), sticker.id, Lists.newArrayList(this.activity.conversationUri)));
        Alaska.getLifecycle().trackMultiChat(sticker.id, i, ((Conversation) this.activity.conversationSource.get()).participants, ((Conversation) this.activity.conversationSource.get()).isGroupChat);
        // getCount() - 1 is the last row, so with 12 rows the list selects position 11.
        this.activity.messageList.setSelection(this.activity.messageList.getAdapter().getCount() - 1);
    }
}
