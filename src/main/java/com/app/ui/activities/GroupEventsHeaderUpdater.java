/*
 * Background task that fills the events screen header from the group record: icon, name,
 * description and member count. Nothing is touched unless the group's exists flag is YES, so a
 * MAYBE or NO state leaves the header as it was.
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

final class GroupEventsHeaderUpdater extends BackgroundTask {
    final GroupEventsActivity activity;

    GroupEventsHeaderUpdater(GroupEventsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void update() {
        Group group = activity.syncService.getGroup(activity.getGroupUri());
        if (group.exists == TriState.YES) {
            Drawable icon;
            // iconPath must be non-null. An empty path skips file loading, and createFromPath
            // yields null when the file can't be decoded, which leads to the fallback below.
            if (!group.iconPath.isEmpty()) {
                icon = Drawable.createFromPath(group.iconPath);
            } else {
                icon = null;
            }
            // Fall back to one of the built-in group icons
            if (icon == null) {
                TypedArray ta = activity.getResources().obtainTypedArray(R.array.group_icons);
                // iconIndex picks an entry from the group_icons resource array; the TypedArray is
                // recycled right after reading.
                icon = ta.getDrawable((int) group.iconIndex);
                ta.recycle();
            }
            activity.groupIcon.setImageDrawable(icon);
            activity.groupName.setText(group.name);
            activity.groupDescription.setText(group.description);
            activity.groupDescription.setVisibility(TextUtils.isEmpty(group.description) ? View.GONE : View.VISIBLE);
            // The member count is the size of the members list, queried fresh on each update.
            activity.memberNumber.setText(String.valueOf(activity.syncService.queryMembers(activity.getGroupUri()).size()));
        }
    }
}
