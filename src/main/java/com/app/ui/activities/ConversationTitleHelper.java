/*
 * Channel action bar for the conversation screen. It copies name changes into the activity title,
 * and on a lobby tap it submits an update when messages are unread and then starts a task that
 * opens the channel details once the conversation has loaded.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;

import com.app.ui.ChannelLobbyBase;

final class ConversationTitleHelper extends ChannelLobbyBase {
  final ConversationActivity conversation;

  ConversationTitleHelper(ConversationActivity conversationActivity, Context context, ActionBar actionBar, String userError, String conversationUri) {
    super(context, actionBar, userError, conversationUri);
    this.conversation = conversationActivity;
  }

  @Override
  public void onNameChanged(String name) {
    conversation.setTitle(name);
  }

  /**
   * Launches the channel detail screen.
   */
  @Override
  public void onLobbyClick() {
    if (conversation.hasUnreadMessages()) {
      conversation.profileManager.submitUpdate(conversation.conversationUri);
    }
    // The task is kept on the activity, replacing any task stored there before.
    conversation.openChannelTask = new OpenChannelDetailsTask(this);
    conversation.openChannelTask.start();
  }
}
