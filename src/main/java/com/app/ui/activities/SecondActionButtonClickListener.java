/*
 * Passes taps on the second action button straight to the conversation activity's showUndoBar,
 * with no logging or checks.
 */
package com.app.ui.activities;

import android.view.View;

final class SecondActionButtonClickListener implements View.OnClickListener {
    final ConversationActivity activity;

    SecondActionButtonClickListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View view) {
        // Mirrors ActionButtonClickListener: cancelling an attachment offers an undo.
        this.activity.showUndoBar();
    }
}
