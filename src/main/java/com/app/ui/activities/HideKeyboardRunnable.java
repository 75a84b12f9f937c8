/*
 * Runnable that hides the conversation activity's soft keyboard through the shared utility when it
 * runs.
 */
package com.app.ui.activities;

import com.app.util.ActivityUtils;

final class HideKeyboardRunnable implements Runnable {
  final ConversationActivity conversation;

  HideKeyboardRunnable(ConversationActivity conversation) {
    this.conversation = conversation;
  }

  @Override
  public void run() {
    ActivityUtils.hideKeyboard(conversation);
  }
}
