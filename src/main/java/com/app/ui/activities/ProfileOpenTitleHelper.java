/*
 * One-to-one action bar for the conversation screen. It copies the contact's display name into the
 * activity title, opens that contact's profile with the from_conv extra set, and opens the viewer
 * only when the manager reports support on this device. Profile taps first submit a conversation
 * update when messages are unread.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;

import com.app.BrirotoManager;
import com.app.ui.ContactStatusActionBar;

final class ProfileOpenTitleHelper extends ContactStatusActionBar {
  /**
   * Null until the constructor body runs, which is why the name callback checks it.
   */
  final ConversationStateUpdater parent;

  ProfileOpenTitleHelper(ConversationStateUpdater parent, Context context, ActionBar actionBar, String userKey) {
    super(context, actionBar, userKey);
    this.parent = parent;
  }

  @Override
  public void onDisplayNameChanged(String name) {
    // The parent constructor reports the name before this constructor sets parent.
    if (parent != null) parent.conversation.setTitle(name);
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
    // Unlike the group bar, the profile launch here adds from_conv set to true.
    intent.putExtra("from_conv", true);
    parent.conversation.startActivity(intent);
  }

  @Override
  public void onBrirotoClick() {
    BrirotoManager.getInstance();
    // On devices without support the tap does nothing and shows no message.
    if (BrirotoManager.isSupported(parent.conversation.getApplicationContext())) {
      final Intent intent = new Intent(parent.conversation, BrirotoViewerActivity.class);
      intent.putExtra("EXTRA_CONV_URI", parent.conversation.conversationUri);
      // Uses request code 9, the same as the group bar's viewer launch, so both results reach the
      // activity alike.
      parent.conversation.startActivityForResult(intent, 9);
    }
  }
}
