/*
 * Stores the tapped message as the activity's selected message and starts the show-file task; the
 * logged text calls the gesture a long click.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.calvilio.request.ChatMessage;
import com.calvilio.ui.messages.ItemClickListener;

final class SelectedMessageListener implements ItemClickListener {
  final ConversationActivity conversation;

  SelectedMessageListener(ConversationActivity conversation) {
    this.conversation = conversation;
  }

  @Override
  public void onItemClicked(ChatMessage message) {
    AppLogger.logGestureEvent("picture onLongClick", ConversationActivity.class);
    conversation.selectedMessage = message;
    conversation.showFileTask.start();
  }
}
