package com.calvilio.util.chatend;

import android.content.Context;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask2;
import com.app.ui.dialogs.ConfirmDialog;
import com.app.util.ActivityUtils;
import com.app.util.GlobalData;

/**
 * Ends a chat, showing the appropriate dialog if necessary.
 *
 */
public final class EndChatTask extends BackgroundTask2 {
    private final UserProfileManager settings = Alaska.getUserProfileManager();

    final Context context;
    final boolean leftChat;
    final EndChatCallback callback;

    /**
     * Creates a new task
     *
     * @param context the Context
     * @param leftChat whether the user left the chat rather than ended it
     * @param callback the EndChatCallback to use. This may be null.
     */
    public EndChatTask(Context context, boolean leftChat, EndChatCallback callback) {
        this.context = context;
        this.leftChat = leftChat;
        this.callback = callback;
    }

    /**
     * Ends the chat, or shows a warning dialog first when chat history is not kept.
     *
     * @return whether the chat history setting was available and the chat was handled.
     */
    @Override
    protected final boolean execute() {
        // The setting may not be loaded yet. Only a YES state counts as known, and any other state
        // makes execute return false without ending the chat.
        GlobalData configSetting = settings.getGlobal("keepChatHistory");

        switch (configSetting.state) {
        case YES:
            // A missing or non-boolean "value" reads as false, so that case shows the warning
            // dialog rather than ending the chat directly.
            if (configSetting.getJson().optBoolean("value")) {
                // The callback is optional. A null callback still gets the toast.
                if (callback != null) {
                    callback.onEndChat();
                }

                ActivityUtils.showToast(context,
                        context.getString(leftChat
                                        ? R.string.conversation_toast_left_chat
                                        : R.string.conversation_toast_ended_chat));
            } else {
                // We are in not keeping history mode. We need to show the
                // alert.
                ConfirmDialog alert = new ConfirmDialog(context);
                alert.setTitle(R.string.conversation_activity_end_chat_warning_title);
                alert.setMessage(R.string.conversation_activity_end_chat_warning_message);
                alert.setRightButton(R.string.slide_menu_end_chat);
                // The listener reads context, leftChat and callback from this task when the button
                // is clicked, so nothing is ended until the user confirms.
                alert.setRightButtonListener(new EndChatDialogListener(this, alert));
                alert.show();
            }
            // Returns true both when the chat ended and when only the dialog was shown.
            return true;

        default:
            break;
        }

        return false;
    }
}
