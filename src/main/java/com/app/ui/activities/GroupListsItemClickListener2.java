/*
 * On a tap of any list row, toggles the soft keyboard and makes the message box visible; the row's
 * position and id are not used.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.util.ActivityUtils;

final class GroupListsItemClickListener2 implements AdapterView.OnItemClickListener {
    final GroupListsCommentActivity activity;

    GroupListsItemClickListener2(GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityUtils.toggleSoftInput(activity);
        activity.messageInput.setVisibility(View.VISIBLE);
    }
}
