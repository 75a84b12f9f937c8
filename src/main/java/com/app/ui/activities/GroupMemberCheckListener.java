/*
 * Click listener for a list item's check box that sends an update for that item: Completed when
 * the box is now checked, Pending when it is unchecked.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.CheckBox;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupList;
import com.calvilio.group.GroupListItem;

final class GroupMemberCheckListener implements View.OnClickListener {
    final GroupLobbyActivity activity;
    final CheckBox checkBox;
    /**
     * The GroupList whose uri is the first argument to updateListItem.
     */
    final GroupList member;
    /**
     * The GroupListItem whose uri is the second argument to updateListItem.
     */
    final GroupListItem group;

    GroupMemberCheckListener(GroupLobbyActivity activity, CheckBox checkBox, GroupList member, GroupListItem group) {
        this.activity = activity;
        this.checkBox = checkBox;
        this.member = member;
        this.group = group;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("groupListItemCheck Clicked", GroupLobbyActivity.class);
        // A CheckBox toggles before its click listener runs, so isChecked already gives the new
        // state to send.
        if (checkBox.isChecked()) {
            ((GroupClient) activity.groupService).send(ActionFactory.updateListItem(member.uri, group.uri).setStatus("Completed"));

        } else {
            ((GroupClient) activity.groupService).send(ActionFactory.updateListItem(member.uri, group.uri).setStatus("Pending"));
        }
    }
}
