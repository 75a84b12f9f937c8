/*
 * Applies the chat history switch to the user settings, but only when it differs from the stored
 * value. Turning it off saves at once; turning it on first shows a confirmation dialog.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

import com.app.R;
import com.app.ui.dialogs.ConfirmDialog;

final class ChatHistorySwitchListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity activity;
  
  ChatHistorySwitchListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    // Because the switch is compared with the stored value, a switch set to match the stored
    // setting changes nothing and opens no dialog.
    if (isChecked != this.activity.settings.getKeepChatHistory()) {
      if (isChecked) {
        // ask for confirmation before enabling chat history
        ConfirmDialog cd = new ConfirmDialog(activity);
          cd.setTitle(R.string.settings_activity_chat_history);
          cd.setBody(R.string.settings_activity_chat_history_warning);
          cd.setPositiveButtonLabel(R.string.button_continue);
          // Nothing is saved in this branch. The outcome rests with the continue and cancel
          // listeners, which receive this listener and the dialog.
          cd.setOnPositiveListener(new ChatHistoryContinueListener(this, cd));
          cd.setOnNegativeListener(new ChatHistoryCancelListener(this, cd));
          cd.show();
      } else {
        this.activity.settings.setKeepChatHistory(isChecked);
      }
    }
  }
}
