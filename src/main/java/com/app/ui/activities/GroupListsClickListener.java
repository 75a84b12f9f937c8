/*
 * Toggles the emoticon panel's quick share bar on each click of the view this listener is attached
 * to.
 */
package com.app.ui.activities;

import android.view.View;

final class GroupListsClickListener implements View.OnClickListener {
    final GroupListsCommentActivity activity;

    GroupListsClickListener(GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.emoticonPanel.toggleQuickShareBar();
    }
}
