/*
 * Makes Enter send the message: on key up it submits a conversation update and sends the pending
 * text, on key down it only consumes the event. Other keys return false, so their default handling
 * goes on.
 */
package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.View;

import com.app.AppLogger;

final class SendKeyListener implements View.OnKeyListener {
  final ConversationActivity conversation;

  SendKeyListener(ConversationActivity conversation) {
    this.conversation = conversation;
  }

  @Override
  public boolean onKey(View view, int i, KeyEvent keyEvent) {
    AppLogger.logGestureEvent("mOnKeyListener onKey", ConversationActivity.class);
    // Sending on key up alone means one press sends once, since key down returns before sending.
    if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
      if (i == KeyEvent.KEYCODE_ENTER) {
        conversation.profileManager.submitUpdate(conversation.conversationUri);
        conversation.sendPending();
        return true;
      }
    }

    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
      if (i == KeyEvent.KEYCODE_ENTER) {
        // Consume the key down as well, the message is sent on key up.
        return true;
      }
    }
    return false;
  }
}
