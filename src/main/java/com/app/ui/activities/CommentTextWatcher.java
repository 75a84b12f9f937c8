/*
 * Keeps footer action 1 enabled only while the message box holds text; the other two callbacks do
 * nothing.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher implements TextWatcher {
    final GroupListsCommentActivity activity;

    CommentTextWatcher(GroupListsCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This runs after every edit, so clearing the box disables the action again at once.
        activity.footerActionBar.setActionEnabled(1, activity.messageInput.length() > 0);
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }
}
