package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.util.ActivityUtils;

/**
 * A tap on a comment puts the keyboard and the emoticon panels away.
 */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {
    final GroupListsCommentActivity activity;

    CommentItemClickListener(final GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        ActivityUtils.hideKeyboard(activity);
        activity.hideKeyboard();
    }
}
