/*
 * Handles the pending invite action menu. Showing the menu closes the activity, and choosing entry
 * 0 deletes the invite through SentPendingInviteActivity.deleteInvite.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class SentPendingInviteCallback extends SelectionCallbacks {
  final SentPendingInviteActivity activity;

  @Override public final void onSelected(int i) {
    switch (i) {
      case 0:
        SentPendingInviteActivity.deleteInvite(activity);
      default:
    }
  }
  
  @Override public final void onShow() {
    activity.finish();
  }

  SentPendingInviteCallback(SentPendingInviteActivity activity) {
    this.activity = activity;
  }
}
