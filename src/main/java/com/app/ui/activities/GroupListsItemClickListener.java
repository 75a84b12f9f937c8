/*
 * Opens the items screen for the tapped list and passes the group URI and the list's URI as
 * extras.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.group.GroupList;

final class GroupListsItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListsActivity activity;

    GroupListsItemClickListener(GroupListsActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        AppLogger.logGestureEvent("listgridview onItemClick", GroupListsActivity.class);
        // Position i is looked up in the lists adapter, so the list comes from the adapter's
        // current contents.
        GroupList grouplist = (GroupList)activity.listAdapter.getItem(i);
        Intent intent = new Intent(activity, GroupListItemsActivity.class);
        intent.putExtra("groupUri", activity.getGroupUri());
        intent.putExtra("listUri", grouplist.uri);
        activity.startActivity(intent);
    }
}
