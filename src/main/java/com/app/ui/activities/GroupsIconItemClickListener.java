/*
 * Item click handler that returns the chosen icon to the caller. It writes the icon's drawable
 * resource id and its position into the activity's launch intent, then finishes with result code
 * 200.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.AdapterView;

import com.app.R;

final class GroupsIconItemClickListener implements AdapterView.OnItemClickListener {
    final GroupsIconActivity activity;

    GroupsIconItemClickListener(GroupsIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long iconId) {
        // The launching intent is reused, so any extras it arrived with are returned alongside the
        // new ones.
        Intent extra = activity.getIntent();
        TypedArray data = activity.getResources().obtainTypedArray(R.array.group_icons);
        // An entry that is not a resource gives 0 here.
        extra.putExtra("group_icon_resource_id", data.getResourceId(position, 0));
        extra.putExtra("group_icon_position", position);
        data.recycle();
        // 200 is not RESULT_OK, which is -1, so the caller must test for 200.
        activity.setResult(200, extra);
        activity.finish();
    }
}
