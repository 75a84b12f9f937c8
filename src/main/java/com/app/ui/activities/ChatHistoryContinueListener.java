package com.app.ui.activities;

import android.view.View;

import com.app.ui.dialogs.ConfirmDialog;

/**
 * Confirms turning chat history on: the setting is saved and the dialog closed.
 */
final class ChatHistoryContinueListener implements View.OnClickListener {
  final ChatHistorySwitchListener parent;
  final ConfirmDialog dialog;

  ChatHistoryContinueListener(ChatHistorySwitchListener parent, ConfirmDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    parent.activity.settings.setKeepChatHistory(true);
    dialog.dismiss();
  }
}
