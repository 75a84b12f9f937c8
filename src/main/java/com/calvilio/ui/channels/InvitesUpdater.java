/*
 * Runs as a background task that adds three pending counts (the avatar list, the sponsor offers
 * and the queried invitations) and shows the invites row with a plural count text when the sum is
 * positive, hiding the row otherwise. It also sets the main activity's selected index to 1 or 0 to
 * match. The fragment activates it in onResume and deactivates it in onPause.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.ui.activities.MainActivity;

import java.util.List;

final class InvitesUpdater extends BackgroundTask {
  final ChatsFragment fragment;

  InvitesUpdater(ChatsFragment fragment) {
    super((byte) 0);
    this.fragment = fragment;
  }

  @Override
  protected final void onUpdate() {
    int contactRequestCount =
        ((List) fragment.store.getAvatarList().get()).size();
    int groupInvitesCount =
        ((List) Alaska.getSponsorManager().getOffers().get()).size();
    int newContactsCount =
        ((List) Alaska.getConnectionHelper().queryInvitations().get()).size();
    int pendingInvitesCount = newContactsCount + (contactRequestCount + groupInvitesCount);

    if (pendingInvitesCount > 0) {
      fragment.invitesCount.setText(fragment.getResources().getQuantityString(
          R.plurals.invites_received_chat_item_count,
          pendingInvitesCount,
          pendingInvitesCount));

      fragment.invitesItem.setVisibility(View.VISIBLE);

      ((MainActivity) fragment.getActivity()).setSelectedIndex(1);
    } else {
      fragment.invitesItem.setVisibility(View.GONE);

      ((MainActivity) fragment.getActivity()).setSelectedIndex(0);
    }
  }
}
