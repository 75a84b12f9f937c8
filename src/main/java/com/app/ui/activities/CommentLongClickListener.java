/*
 * Long-pressing a comment selects and checks its row, then starts a CommentActionLoader that looks
 * up the sender's profile and later opens the comment action menu. Returning true consumes the
 * long press, so no plain item click follows it.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.app.Alaska;
import com.app.Logger;
import com.calvilio.group.Contact;
import com.calvilio.group.Message;

final class CommentLongClickListener implements
                                     AdapterView.OnItemLongClickListener {

  @Override
  public final boolean onItemLongClick(
      AdapterView<?> parent, View view, int position,
      long id) {
    Logger.logGestureEvent("comment long click",
        GroupPictureCommentsActivity.class);
    // With transcript mode disabled, the list no longer scrolls itself to the end when its data
    // changes, so the pressed row stays in place.
    activity.commentList
        .setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
    activity.selectedIndex = position;
    activity.commentList.setItemChecked(
        position, true);
    Message message = (Message) activity.commentAdapter
        .getItem(position);
    final Contact senderContact = activity.appComponents.sessionStore.getContact(
        message.senderUri);
    activity.conversationLookupTask = new CommentActionLoader(this, senderContact,
            Alaska.getUserProfileManager(),
            senderContact, position);
    activity.conversationLookupTask.start();
    return true;
  }

  CommentLongClickListener(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;

}
