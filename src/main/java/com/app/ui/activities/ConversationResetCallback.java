package com.app.ui.activities;

import com.app.util.ResetCallback;

final class ConversationResetCallback implements ResetCallback {
    final ConversationActivity activity;

    ConversationResetCallback(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onReset() {
        ConversationActivity.clearSelection(this.activity);
        ConversationActivity.clearSelectedImage(this.activity);
        ConversationActivity.resetComposer(this.activity);
        // The composer collapses last, after selection, image and composer state are cleared.
        this.activity.composer.setExpanded(false, false);
    }
}
