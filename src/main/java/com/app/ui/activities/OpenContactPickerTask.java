/*
 * Pending task that waits until the conversation's existence is no longer MAYBE, then opens the
 * contact picker limited to one choice, with current participants excluded. The picked contact
 * comes back to the activity's onActivityResult under request code 2.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.calvilio.request.Conversation;
import com.app.monitor.PendingTask;
import com.app.util.TriState;

import java.util.ArrayList;

final class OpenContactPickerTask extends PendingTask {
  final ConversationActivity conversation;

  OpenContactPickerTask(ConversationActivity conversation) {
    this.conversation = conversation;
  }

  @Override
  protected boolean attempt() {
    final Conversation conversationData = (Conversation) conversation.conversationSource.get();
    if (conversationData.exists == TriState.MAYBE) {
      return false;
    } else {
      final Intent intent = new Intent(conversation, SelectContactActivity.class);
      intent.putExtra("com.calvilio.onlyone", true);
      // The extra takes an ArrayList, so the participants list is copied into a new one.
      intent.putStringArrayListExtra("com.calvilio.excludedcontacts", new ArrayList<>(conversationData.participants));
      conversation.startActivityForResult(intent, 2);
    }
    return true;
  }
}
