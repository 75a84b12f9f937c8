/*
 * Handles a tap on an entry in the invite list by inviting that contact, either directly or
 * through a menu, depending on the entry.
 */
package com.app.setup;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.app.R;
import com.app.iceberg.ContactEntry;
import com.calvilio.invite.InviteManager;
import com.app.util.ActivityUtils;

final class PykInviteItemClickListener implements AdapterView.OnItemClickListener {
  final PykInviteFriendsActivity activity;

  PykInviteItemClickListener(PykInviteFriendsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Adapter adp = parent.getAdapter();
    // The adapter must hold ContactEntry items, or this cast throws.
    ContactEntry pinInvite = (ContactEntry) adp.getItem(position);
    // Enhanced entries get a message and an invite sent right away; all others open the invite
    // menu for that contact.
    if (pinInvite.isEnhanced()) {
      ActivityUtils.showMessage(activity,
          activity.getString(R.string.setup_found_contact_invite_by_pin));
      InviteManager.getInstance((Context) this.activity).sendInviteForEntry(pinInvite);
    } else {
      InviteManager.showContactInviteMenu(activity, pinInvite);
    }
  }
}
