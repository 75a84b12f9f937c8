/*
 * Background job that fills the group header on the chat list screen with the icon, name,
 * description and member count of the activity's group. It changes nothing unless the group is
 * known to exist.
 */
package com.app.ui.activities;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.app.R;
import com.calvilio.group.Group;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

import java.util.List;

final class GroupChatRefreshTask extends BackgroundTask {

    final GroupChatListActivity activity;
    
	GroupChatRefreshTask(GroupChatListActivity activity) {
		super((byte) 0);
		this.activity = activity;
	}

	@Override
	protected final void doWork() {
    	final Group requestGroup = GroupChatListActivity.accountManager.getGroup(activity.getGroupUri());
    	if (requestGroup.exists == TriState.YES) {
    		Drawable groupImage = null;

    		// Use the group's icon file if it has one, otherwise the built-in icon at its index
    		if (!requestGroup.iconPath.isEmpty()) {
    			// createFromPath returns null when the file cannot be decoded, and that falls
    			// through to the built-in icon below.
    			groupImage = Drawable.createFromPath(requestGroup.iconPath);
    		}

    		if (groupImage == null) {
    			TypedArray groupIcons = activity.getResources().obtainTypedArray(R.array.group_icons);
    			// The stored icon index is cast to int to pick an entry from the group_icons
    			// array.
    			int callingGroupIconIndex = (int) requestGroup.iconIndex;
    			groupImage = groupIcons.getDrawable(callingGroupIconIndex);
    			// The TypedArray is recycled once the drawable is taken, as Android requires.
    			groupIcons.recycle();
    		}

    		activity.groupIcon.setImageDrawable(groupImage);
    		activity.groupName.setText(requestGroup.name);
    		activity.groupDescription.setText(requestGroup.description);
    		// A null or empty description hides the view instead of leaving a blank line.
    		activity.groupDescription.setVisibility(TextUtils.isEmpty(requestGroup.description) ? View.GONE : View.VISIBLE);
    		// The member count is the size of the result list from a new member query.
    		activity.memberCount.setText(String.valueOf(((List) GroupChatListActivity.accountManager.queryMembers(activity.getGroupUri()).getResult()).size()));
    	}
    }
}
