/*
 * Background task that reads the global connection state and passes it to the activity's custom
 * action bar. The bar is held as an Optional, so a run before any bar is set changes nothing.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarTitleChanger;
import com.google.common.base.Optional;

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
    if (((Optional) conversation.customActionBar.get()).isPresent()) {
      ((ActionBarTitleChanger) ((Optional) conversation.customActionBar.get()).get()).setConnected(online);
    }
  }
}
