/*
 * Sends a finished voice note to the conversation as a file message with empty text, then scrolls
 * to the newest message. Recording itself is gated by the activity's quick-share check.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.VoiceNoteActionsListener;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.io.File;

final class VoiceNoteListener implements VoiceNoteActionsListener {
    final ConversationActivity activity;

    VoiceNoteListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void onVoiceNoteReady(Optional<File> result) {
        // An absent result sends nothing.
        if (result.isPresent()) {
            File file = result.get();
            // A missing file is only logged, and the send is still attempted with its path.
            if (!file.exists()) {
                AppLogger.logErrorMessage("Voice note file doesn't exist!", new Object[0]);
            }
            this.activity.profileManager.sendFileMessage("", file.getAbsolutePath(), Lists.newArrayList(this.activity.conversationUri));
            this.activity.messageList.setSelection(this.activity.messageList.getAdapter().getCount() - 1);
        }
    }

    @Override
    public final boolean canRecordVoiceNote(boolean z) {
        return this.activity.isQuickShareAllowed(z);
    }
}
