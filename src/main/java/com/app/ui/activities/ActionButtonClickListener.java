/*
 * Forwards a tap on the action button to the conversation activity, which then shows its undo bar.
 */
package com.app.ui.activities;

import android.view.View;

final class ActionButtonClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    ActionButtonClickListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View view) {
        this.activity.showUndoBar();
    }
}
