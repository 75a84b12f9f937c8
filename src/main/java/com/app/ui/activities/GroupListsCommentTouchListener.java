/*
 * Links the comment screen's touch gestures to its composer and scroll lock: when a gesture
 * starts, the composer is shown only while the emoticon panel is hidden, and scrolling unlocks on
 * press and locks on release.
 */
package com.app.ui.activities;

import android.view.MotionEvent;

import com.app.ui.TouchCallback;

final class GroupListsCommentTouchListener extends TouchCallback {
    final GroupListsCommentActivity activity;

    GroupListsCommentTouchListener(GroupListsCommentActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void onStart()
    {
        // An open emoticon panel hides the composer, and a closed one shows it.
        activity.setComposerVisible(!activity.emoticonPanel.isShowing());
    }

    @Override
    public void onTouchEvent(MotionEvent motionevent)
    {
        // A finger down unlocks scrolling and a finger up locks it again. Other actions are ignored.
        if (motionevent.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.setScrollLocked(false);
            return;
        }
        if (motionevent.getAction() == MotionEvent.ACTION_UP)
        {
            activity.setScrollLocked(true);
            return;
        } else
        {
            return;
        }
    }
}
