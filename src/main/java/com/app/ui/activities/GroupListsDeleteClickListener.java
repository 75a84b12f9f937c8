/*
 * Deletes a group list from its context menu: it sends a deleteList action for the list's URI
 * through the service and then closes the menu.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupList;

final class GroupListsDeleteClickListener implements View.OnClickListener {
    final GroupListsActivity activity;
    final GroupList group;

    GroupListsDeleteClickListener(GroupListsActivity activity, GroupList grouplist)
    {
        this.activity = activity;
        group = grouplist;
    }

    @Override
    public void onClick(View view)
    {
        // The list acted on is the one captured when the listener was created.
        AppLogger.logGestureEvent("menu delete onClick", GroupListsActivity.class);
        ((GroupClient)activity.service).send(ActionFactory.deleteList(group.uri));
        activity.closeMenu();
    }
}
