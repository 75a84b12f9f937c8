/*
 * Retrying task that, once the user leaves or deletes a group, sets the draft of each conversation
 * belonging to that group to an empty string.
 */
package com.app.ui.activities;

import com.calvilio.group.GroupConversation;
import com.app.observable.ItemList;
import com.app.reactive.RetryingTask;

import java.util.List;

final class GroupMembershipRemovalTask extends RetryingTask {

  final GroupDeleteDialog dialog;

  GroupMembershipRemovalTask(GroupDeleteDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  protected boolean doWork() {
    boolean succeeded = false;
    ItemList<GroupConversation> groupConversations
        = dialog.groupRepository.queryConversations();
    // A failed query makes the task return false; the task reports success even when no
    // conversation matched.
    if (!groupConversations.hasError()) {
      for (int i = 0; i < groupConversations.getItems().size(); i++) {
        if (groupConversations.getItems().get(i).groupUri.equals(dialog.group.uri)) {
          dialog.groupRepository.saveDraft(
              groupConversations.getItems().get(i).uri, "");
        }
      }
      succeeded=true;
    }
    return succeeded;
  }
}
