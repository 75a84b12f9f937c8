/*
 * Check run against the loaded conversation. Once the conversation exists, it sets the keyboard
 * and header state for entering the chat and returns true. While existence is still MAYBE it
 * returns false, and once existence is NO it returns true without touching the UI.
 */
package com.app.ui.activities;

import android.view.WindowManager;

import com.app.Alaska;
import com.calvilio.request.Conversation;
import com.app.observable.BooleanCallback;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

final class ConversationReadyChecker implements BooleanCallback {
  final ConversationActivity conversation;

  ConversationReadyChecker(ConversationActivity conversation) {
    this.conversation = conversation;
  }

  @Override
  public boolean check() {
    if (((Conversation) conversation.conversationSource.get()).exists == TriState.YES) {
      // The keyboard is shown on entry when the preference asks for it or when the chat is new:
      // numMessages 0 requests the visible input state and focuses the input.
      if (Alaska.getPreferenceStore().isKeyboardAlwaysShowOnEnter() || ((Conversation) conversation.conversationSource.get()).numMessages == 0L) {
        conversation.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        conversation.messageInput.requestFocus();
      }

      // An open panel takes the keyboard's place, so the keyboard and the footer are hidden.
      if (conversation.inputPanel.isShowing()) {
        conversation.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ActivityUtils.dismissKeyboard(conversation);
        conversation.setHeaderVisible(false);
      } else if (!conversation.inputPanel.isAnimating() && conversation.inputPanel.isPanelPending()) {
        conversation.setHeaderVisible(true);
      }
      return true;
    } else {
      // Only MAYBE yields false here, so a conversation that does not exist still ends the check
      // with true.
      return ((Conversation) conversation.conversationSource.get()).exists != TriState.MAYBE;
    }
  }
}
