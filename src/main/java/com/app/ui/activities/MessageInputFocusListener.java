/*
 * When the message input gains focus, this closes the emoticon panels, scrolls the list to its
 * last item and submits an update for the conversation; losing focus does nothing.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class MessageInputFocusListener implements View.OnFocusChangeListener {
  final ConversationActivity conversation;

  MessageInputFocusListener(ConversationActivity conversation) {
    this.conversation = conversation;
  }

  @Override
  public void onFocusChange(View view, boolean b) {
    if (b) {
      AppLogger.logGestureEvent("mMessageInput OnFocusChange", ConversationActivity.class);
      conversation.inputPanel.hideEmoticonPanels();
      // Position count - 1 is the last message; an empty list passes -1.
      conversation.messageList.setSelection(conversation.messageList.getCount() - 1);

      conversation.profileManager.submitUpdate(conversation.conversationUri);
    }
  }
}
