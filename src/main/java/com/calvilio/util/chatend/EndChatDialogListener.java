package com.calvilio.util.chatend;

import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.dialogs.ConfirmDialog;
import com.app.util.ActivityUtils;

/**
 * Handles dialog button clicks to end chat.
 *
 */
final class EndChatDialogListener implements View.OnClickListener {
    final EndChatTask owner;
    final ConfirmDialog dialog;

    /**
     * Creates a new listener for an End Chat dialog.
     *
     * @param owner the EndChatTask that owns this listener
     * @param dialog the dialog that was created by the EndChatTask
     */
    EndChatDialogListener(EndChatTask owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /** {@inheritDoc} */
    @Override
    public final void onClick(View v) {
        AppLogger.logGestureEvent("right button clicked", owner.context.getClass());

        // As in EndChatTask, the callback is optional.
        if (owner.callback != null) {
            owner.callback.onEndChat();
        }

        // This path is only reached when history is not kept, so it uses the no-history strings
        // instead of the ones in EndChatTask.
        ActivityUtils.showToast(owner.context,
                owner.context.getString(owner.leftChat
                                ? R.string.conversation_toast_left_chat_no_history
                                : R.string.conversation_toast_ended_chat_no_history));

        // Dismissed only after the callback and toast have run.
        dialog.dismiss();
    }
}
