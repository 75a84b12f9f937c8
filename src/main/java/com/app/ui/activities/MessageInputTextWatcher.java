package com.app.ui.activities;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.app.AppLogger;

/**
 * Reacts to changes of the message input: marks the conversation read if needed and sends a
 * typing notification when the text changed to something non-empty.
 */
final class MessageInputTextWatcher implements TextWatcher {
  final ConversationActivity conversation;

  MessageInputTextWatcher(ConversationActivity conversation) {
    this.conversation = conversation;
  }

  @Override
  public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    AppLogger.logGestureEvent("onTextChanged", ConversationActivity.class);
    conversation.updateSendAction();
    if (conversation.hasUnreadMessages()) {
      conversation.profileManager.submitUpdate(conversation.conversationUri);
    }

    // A typing notice goes out only when the text really changed and is not empty. Clearing the
    // input sends nothing.
    if (!TextUtils.equals(conversation.lastInputText, charSequence.toString()) &&
            !TextUtils.isEmpty(charSequence.toString())) {
      // With no typing notifier, no notice is sent.
      if (!conversation.isDraftTimerActive() && conversation.draftTimer != null) {
        conversation.draftTimer.schedule();
      }
    }

    // Stored after the comparison, so the next change is compared with this text.
    conversation.lastInputText = charSequence.toString();
  }

  @Override
  public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
  }

  @Override
  public void afterTextChanged(Editable editable) {
  }
}
