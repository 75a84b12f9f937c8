package com.app.ui.activities;

import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarTitleChanger;

/**
 * Passes the current connection state to the action bar, if one is set.
 */
final class ConversationRefreshTask extends BackgroundTask {
  final ConversationActivity conversation;

  ConversationRefreshTask(ConversationActivity conversation) {
    super((byte) 0);
    this.conversation = conversation;
  }

  @Override
  protected void execute() {
    final boolean online = com.app.Alaska.isConnected();
    // With no action bar set, nothing is updated and the online value read above goes unused.
    if (((com.google.b.a.l) conversation.customActionBar.get()).a()) {
      ((ActionBarTitleChanger) ((com.google.b.a.l) conversation.customActionBar.get()).b()).setConnected(online);
    }
  }
}
