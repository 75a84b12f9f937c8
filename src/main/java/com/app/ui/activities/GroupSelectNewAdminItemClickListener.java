/*
 * Toggles a member row's selection on tap. The view's activated state flips, the member is added
 * to or removed from selectedMembers to match, and the header's button and title are updated.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.R;

final class GroupSelectNewAdminItemClickListener implements AdapterView.OnItemClickListener {

   final GroupSelectNewAdminActivity activity;

  GroupSelectNewAdminItemClickListener(GroupSelectNewAdminActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
    v.setActivated( !v.isActivated() );
    if ( v.isActivated() ) {
      activity.selectedMembers.add( activity.adapter.getItem( position ) );
    }
    else {
      activity.selectedMembers.remove( activity.adapter.getItem( position ) );
    }
    activity.headerActionBar.setPositiveButtonEnabled(activity.selectedMembers.size() > 0);
    // With a selection, the title fills the format string with the count; for example, 2 selected
    // fills its placeholder with 2. With no selection, the plain title is shown and the positive
    // button is disabled.
    activity.headerActionBar.setTitle(activity.selectedMembers.size() > 0 ? String.format( activity.getResources().getString( R.string.activity_select_new_admin_title_selection ) , activity.selectedMembers.size() ) : activity.getResources().getString( R.string.activity_select_new_admin_title ) );
  }
}
