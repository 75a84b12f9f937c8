/*
 * Background task that rebuilds the input panel's quick-share bar with four actions. Clearing
 * first keeps repeated runs from adding duplicates, and ids 0 to 3 match the indexes
 * QuickShareViewProvider maps to the camera, voice note, Briroto and attachments views.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.observable.BackgroundTask;

final class QuickActionsInitializer extends BackgroundTask {
  final ConversationActivity conversation;

  QuickActionsInitializer(ConversationActivity conversation) {
    super((byte) 0);
    this.conversation = conversation;
  }

  @Override
  protected void execute() {
    conversation.inputPanel.clearQuickShareActions();
    conversation.inputPanel.addQuickShareAction(0, R.drawable.selector_quick_action_camera_button);
    conversation.inputPanel.addQuickShareAction(1, R.drawable.selector_quick_action_voice_note_button);
    conversation.inputPanel.addQuickShareAction(2, R.drawable.selector_quick_action_briroto_button);
    conversation.inputPanel.addQuickShareAction(3, R.drawable.selector_quick_action_attachments_button);
  }
}
