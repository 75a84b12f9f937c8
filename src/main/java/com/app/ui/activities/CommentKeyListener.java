/*
 * Sends the typed comment when Enter is released in the message box, and leaves every other key to
 * default handling.
 */
package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.View;

final class CommentKeyListener implements View.OnKeyListener {
    final GroupListsCommentActivity activity;

    CommentKeyListener(GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only ACTION_UP counts, so one press sends once rather than on both down and up; with an
        // empty box the key is not consumed.
        if (activity.messageInput.length() > 0 && event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            GroupListsCommentActivity.sendComment(activity);
            handled = true;
        }
        return handled;
    }

}
