/*
 * Puts the finished chat transcript on the clipboard as plain text labelled "simple text" and
 * shows the chat_copied toast. It returns true every time it is reached.
 */
package com.app.ui.activities;

import android.content.ClipData;

import com.app.R;
import com.app.util.ActivityUtils;

final class CopySimpleTextAction
extends ChatCopyAction {
    final ConversationActivity activity;

    CopySimpleTextAction(ConversationActivity conversationActivity) {
        super(conversationActivity);
        this.activity = conversationActivity;
    }

    @Override
    protected final boolean handleBuiltText(StringBuilder stringBuilder) {
        ClipData clipData = ClipData.newPlainText((CharSequence)"simple text", (CharSequence)stringBuilder.toString());
        ActivityUtils.copyToClipboard(this.activity, clipData);
        ActivityUtils.showToastAt(this.activity, this.activity.getString(R.string.chat_copied), 17, 0, 0, 0);
        return true;
    }
}
