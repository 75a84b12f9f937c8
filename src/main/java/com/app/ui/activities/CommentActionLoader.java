/*
 * Finishes a comment long-press after the author's profile lookup completes. It stores the
 * author's display name and the comment's text on the activity, fills the slide menu with comment
 * actions and opens it. CommentLongClickListener creates and starts it with the sender contact and
 * the pressed list position.
 */
package com.app.ui.activities;

import com.calvilio.group.Contact;
import com.calvilio.group.Message;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.util.chatend.ConversationLookupTask;
import com.google.common.base.Optional;

final class CommentActionLoader extends ConversationLookupTask {

  @Override
  protected final void onResult(Optional<UserProfile> profile) {
    owner.activity.commentAuthor =
        MessageTextFormatter
            .getDisplayNameOrDefault(profile,
                                     comment
            );
    // The position was captured at long-press time and the adapter is read again here, so that
    // index must still hold a Message for the cast to succeed.
    Message message =
        (Message) owner.activity.commentAdapter
            .getItem(position);
    owner.activity.commentText = message.message;
    owner.activity
        .populateCommentMenu(owner.activity.getSlideMenuFragment());
    owner.activity.openSlideMenu();
  }

  CommentActionLoader(CommentLongClickListener owner, Contact contact,
                         UserProfileManager client,
                         Contact comment,
                         int position) {
    super(contact,
          client);
    this.owner = owner;
    this.comment = comment;
    this.position = position;
  }

  final CommentLongClickListener owner;
  final Contact comment;
  final int position;
}
