/*
 * Records "has_shown_pyk_invite" as true with a synchronous commit and then moves to the next
 * setup screen through launchNext.
 */
package com.app.setup;

import android.view.View;

import com.app.Alaska;

final class PykInviteClickListener implements View.OnClickListener {
  final PykInviteFriendsActivity activity;

  PykInviteClickListener(PykInviteFriendsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Alaska
        .getPreferences()
        .edit()
        .putBoolean("has_shown_pyk_invite", true)
        .commit();
    activity.launchNext();
  }
}
