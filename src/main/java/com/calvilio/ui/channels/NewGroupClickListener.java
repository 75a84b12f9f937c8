/*
 * Opens the new-group screen when its button is tapped, logging the tap and sliding the new screen
 * up from the bottom.
 */
package com.calvilio.ui.channels;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.activities.NewGroupActivity;

final class NewGroupClickListener implements View.OnClickListener {
  final GroupsFragment fragment;

  NewGroupClickListener(GroupsFragment groupsFragment) {
    this.fragment = groupsFragment;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("mNewGroupButton Clicked", GroupsFragment.class);
    this.fragment.startActivity(new Intent(this.fragment.getActivity(), NewGroupActivity.class));
    // overridePendingTransition must come right after startActivity to apply to that transition.
    this.fragment.getActivity().overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
  }
}
