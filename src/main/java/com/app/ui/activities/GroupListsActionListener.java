/*
 * Selection callbacks for the comment screen: onShow closes it, id 0 opens the list's items and
 * closes this screen, and id 1 sends the typed comment.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.ui.SelectionCallbacks;

final class GroupListsActionListener extends SelectionCallbacks {
    final GroupListsCommentActivity activity;

    GroupListsActionListener(GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        activity.finish();
    }

    @Override
    public final void onSelected(int id) {
        switch (id) {
            case 0:
                Intent intent2 = new Intent(activity, GroupListItemsActivity.class);
                intent2.putExtra("groupUri", activity.getGroupUri());
                intent2.putExtra("listUri", activity.listUri);
                activity.startActivity(intent2);
                // Finishing after the start replaces this screen rather than leaving it under the
                // items screen.
                activity.finish();
                break;
            case 1:
                GroupListsCommentActivity.sendComment(activity);
                // Any other id falls through with no action.
                break;

        }
    }
}
