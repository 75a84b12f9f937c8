package com.app.ui.activities;

import android.view.View;
import android.widget.CheckBox;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupList;
import com.calvilio.group.GroupListItem;

/**
 * The list tile's check box marks the shown item Completed, or back to Pending.
 */
final class ListItemCheckListener implements View.OnClickListener {
	final GroupLobbyActivity activity;
	final CheckBox checkBox;
	final GroupList list;
	final GroupListItem item;

	ListItemCheckListener(GroupLobbyActivity activity, CheckBox checkBox, GroupList list, GroupListItem item) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.list = list;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		AppLogger.logGestureEvent("groupListItemCheck Clicked", GroupLobbyActivity.class);
		// The click has already toggled the box, so its new state decides.
		((GroupClient) activity.groupService).send(ActionFactory.updateListItem(list.uri, item.uri).setStatus(checkBox.isChecked() ? "Completed" : "Pending"));
	}
}
