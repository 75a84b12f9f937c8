/*
 * Turns a tap on a list item's checkbox into a status update sent through the activity's sync
 * service, marking the item Completed or Pending.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.CheckBox;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupListItem;

final class CompletedCheckboxClickListener implements View.OnClickListener {
	/**
	 * The adapter gives access to the activity, whose sync service and list URI address the
	 * update.
	 */
	final GroupListItemsAdapter adapter;
	final CheckBox checkBox;
	final GroupListItem item;

    CompletedCheckboxClickListener(GroupListItemsAdapter adapter, CheckBox box, GroupListItem groupitem)
    {
        this.adapter = adapter;
        checkBox = box;
        item = groupitem;
    }

    @Override
    public void onClick(View view)
    {
        AppLogger.logGestureEvent("checkboxView Clicked", GroupListItemsActivity.class);
        // The checkbox has already toggled by the time onClick runs, so isChecked gives the new
        // state: a tick sends Completed and an untick sends Pending.
        if (checkBox.isChecked())
        {
            ((GroupClient)adapter.activity.syncService).send(ActionFactory.updateListItem(adapter.activity.listUri, item.uri).setStatus("Completed"));
            return;
        } else
        {
            ((GroupClient)adapter.activity.syncService).send(ActionFactory.updateListItem(adapter.activity.listUri, item.uri).setStatus("Pending"));
            return;
        }
    }
}
