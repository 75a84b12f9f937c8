/*
 * Logs a tap on the no-comment view and toggles the soft keyboard so a comment can be typed.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class NoCommentClickListener implements View.OnClickListener {
    final GroupListsCommentActivity activity;

    NoCommentClickListener(GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("mNoCommentView Clicked", GroupListsCommentActivity.class);
        ActivityUtils.toggleSoftInput(activity);
    }
}
