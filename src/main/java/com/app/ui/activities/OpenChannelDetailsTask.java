/*
 * Pending task that opens the channel details screen for the conversation's channel. It returns
 * false while the conversation's existence is MAYBE, and true once it has either opened the screen
 * or found the details hidden.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.calvilio.request.Conversation;
import com.app.monitor.PendingTask;
import com.app.util.TriState;

final class OpenChannelDetailsTask extends PendingTask {
  final ConversationTitleHelper parent;

  OpenChannelDetailsTask(ConversationTitleHelper parent) {
    this.parent = parent;
  }

  @Override
  protected boolean attempt() {
    final Conversation conversation = (Conversation) parent.conversation.conversationSource.get();
    if (conversation.exists == TriState.MAYBE) {
      return false;
    } else if (conversation.channelDetailsHidden) {
      // Hidden details finish the task without opening a screen.
      return true;
    } else {
      final Intent intent = new Intent(parent.conversation, ChannelDetailsActivity.class);
      intent.putExtra("bbm_channel_uri", conversation.channelId);
      parent.conversation.startActivity(intent);
    }

    return true;
  }
}
