/*
 * Marks the add-friends step as shown and moves to the next setup screen.
 */
package com.app.setup;

import android.view.View;

import com.app.Alaska;

final class PykAddFriendsClickListener implements View.OnClickListener {
  final PykAddFriendsActivity activity;

  PykAddFriendsClickListener(PykAddFriendsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // commit returns after the write finishes, so the flag is stored before launchNext runs.
    Alaska
        .getPreferences()
        .edit()
        .putBoolean("has_shown_pyk_add", true)
        .commit();
    activity.launchNext();
  }
}
