package com.app.ui.activities;

import android.view.View;

import com.app.ui.dialogs.ConfirmDialog;

/**
 * Cancels turning chat history on: the switch goes back to the stored (off) state.
 */
final class ChatHistoryCancelListener implements View.OnClickListener {
  final ChatHistorySwitchListener parent;
  final ConfirmDialog dialog;

  ChatHistoryCancelListener(ChatHistorySwitchListener parent, ConfirmDialog dialog) {
    this.parent = parent;
    this.dialog = dialog;
  }

  @Override public final void onClick(View view) {
    parent.activity.chatHistorySwitch.setChecked(false);
    dialog.dismiss();
  }
}
