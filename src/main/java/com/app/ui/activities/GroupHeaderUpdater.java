/*
 * Fills a group screen's header from the service as a background task. It loads the group and,
 * only when its existence is YES, sets the icon, name, description and member count. When the
 * group is absent or unknown, no view is touched.
 */
package com.app.ui.activities;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.app.R;
import com.calvilio.group.Group;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

final class GroupHeaderUpdater extends BackgroundTask {
    final GroupListsActivity activity;

    GroupHeaderUpdater(GroupListsActivity activity1)
    {
        super((byte)0);
        activity = activity1;
    }

    @Override
    protected void runTask()
    {
        Group group = activity.service.getGroup(activity.getGroupUri());
        if (group.exists == TriState.YES)
        {
            Drawable drawable = null;
            // An empty icon path skips decoding, and createFromPath returns null for a file it
            // can't decode; either way the fallback below runs.
            if (!group.iconPath.isEmpty())
            {
                drawable = Drawable.createFromPath(group.iconPath);
            }
            // Fall back to the built-in group icons.
            if (drawable == null)
            {
                TypedArray typedarray = activity.getResources().obtainTypedArray(R.array.group_icons);
                // The long iconIndex is cast to int to pick an entry of the group_icons array, and
                // recycle releases the TypedArray once the drawable is taken.
                drawable = typedarray.getDrawable((int)group.iconIndex);
                typedarray.recycle();
            }
            activity.groupIcon.setImageDrawable(drawable);
            activity.groupName.setText(group.name);
            activity.groupDescription.setText(group.description);
            // 8 is GONE and 0 is VISIBLE, so an empty or null description takes no space.
            activity.groupDescription.setVisibility(TextUtils.isEmpty(group.description) ? 8 : 0);
            // The count is the size of a fresh member query, not a stored value.
            activity.memberNumber.setText(String.valueOf(activity.service.queryMembers(activity.getGroupUri()).size()));
        }
    }
}
