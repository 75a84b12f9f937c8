/*
 * Handles the bottom item of a pending restore's slide menu. It closes the menu if the fragment is
 * still attached to a MainActivity that is not finishing. It then requests that restore's status
 * 300 ms later through RestoreStatusRunnable.
 */
package com.calvilio.ui.channels;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.GroupRestore;
import com.app.ui.activities.MainActivity;

final class GroupRestoreMenuClickListener implements View.OnClickListener {
  final GroupsFragment fragment;
  final GroupRestore restoreItem;

  GroupRestoreMenuClickListener(GroupsFragment groupsFragment, GroupRestore groupRestore) {
    this.fragment = groupsFragment;
    this.restoreItem = groupRestore;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("createGroupRestoreContextSlideMenu BottomItem Clicked", GroupsFragment.class);
    Activity activity = this.fragment.getActivity();
    // getActivity is null once the fragment is detached, so both that case and a finishing
    // activity skip hiding the menu.
    if (activity != null && !activity.isFinishing() && (activity instanceof MainActivity)) {
      ((MainActivity) activity).hideSlideMenu();
    }
    // new Handler() binds to the calling thread's looper, so the delayed runnable runs on the same
    // thread as this click.
    new Handler().postDelayed(new RestoreStatusRunnable(this), 300);
  }
}
