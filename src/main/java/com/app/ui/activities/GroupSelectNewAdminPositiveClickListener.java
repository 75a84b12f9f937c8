/*
 * Confirms the new-admin choice. For each selected member it looks up the contact and sends an
 * add-admin action for the group, then sends one leave-group action and closes the screen. All
 * add-admin actions are sent before the leave action, and an empty selection sends only the leave
 * action.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.Contact;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupMember;

final class GroupSelectNewAdminPositiveClickListener implements View.OnClickListener {

   final GroupSelectNewAdminActivity activity;

  GroupSelectNewAdminPositiveClickListener(GroupSelectNewAdminActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {

    AppLogger.logGestureEvent( "mHeaderActionBar PositiveButton Clicked" , GroupSelectNewAdminActivity.class);
    for ( final GroupMember member : activity.selectedMembers ) {
      Contact contact = activity.groupClient.getContact(member.contactUri);
      ( (GroupClient) activity.groupClient ).send( ActionFactory.addAdmin( contact.uri , activity.getGroupUri() ) );
    }
    ( (GroupClient) activity.groupClient ).send( ActionFactory.leaveGroup( activity.getGroupUri() ) );
    activity.finish();


  }
}
