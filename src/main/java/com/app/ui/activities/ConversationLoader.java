/*
 * Async loader whose computed value is the conversation record that the profile manager returns
 * for the activity's conversation URI.
 */
package com.app.ui.activities;

import com.app.observable.AsyncLoader;

final class ConversationLoader extends AsyncLoader {
  final ConversationActivity conversation;

  ConversationLoader(ConversationActivity conversation) {
    this.conversation = conversation;
  }

  @Override
  protected Object compute() {
    return conversation.profileManager.getConversation(conversation.conversationUri);
  }
}
