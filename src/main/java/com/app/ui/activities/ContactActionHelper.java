/*
 * Action bar for group conversations that turns taps in the title area into screens: a contact
 * opens that user's profile, an invite starts the invite flow with the given pin, and the
 * remaining action opens the viewer for this conversation. Contact and invite taps first submit an
 * update for the conversation when it has unread messages.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;

import com.calvilio.invite.InviteManager;
import com.app.ui.GroupSubtitleActionBar;

final class ContactActionHelper extends GroupSubtitleActionBar {
  /**
   * The state updater that created this bar; the activity is reached through its conversation
   * field.
   */
  final ConversationStateUpdater parent;

  ContactActionHelper(ConversationStateUpdater parent, Context context, ActionBar actionBar, String conversationUri) {
    super(context, actionBar, conversationUri);
    this.parent = parent;
  }

  /**
   * Launches the profile screen.
   */
  @Override
  public void onContactClick(String userUri) {
    if (parent.conversation.hasUnreadMessages()) {
      parent.conversation.profileManager.submitUpdate(parent.conversation.conversationUri);
    }
    final Intent intent = new Intent(parent.conversation, ProfileActivity.class);
    intent.putExtra("user_uri", userUri);
    parent.conversation.startActivity(intent);
  }

  /**
   * Launch invite screen
   */
  @Override
  public void onInviteClick(String pin) {
    if (parent.conversation.hasUnreadMessages()) {
      parent.conversation.profileManager.submitUpdate(parent.conversation.conversationUri);
    }
    InviteManager.startInviteWithPin(parent.conversation, pin);
  }

  @Override
  public void onBrirotoClick() {
    final Intent intent = new Intent(parent.conversation, BrirotoViewerActivity.class);
    intent.putExtra("EXTRA_CONV_URI", parent.conversation.conversationUri);
    // The viewer's result comes back to the activity's onActivityResult with request code 9, the
    // same code the one-to-one bar uses.
    parent.conversation.startActivityForResult(intent, 9);
  }
}
