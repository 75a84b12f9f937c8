package com.app.util;

import android.content.Context;

import com.calvilio.group.GroupConversation;

/** The subject of a group chat, as the subject line of a mailed transcript. (see {@link GroupConversationUtils}). */
public final class ConversationUtil {
    private ConversationUtil() {
    }

    public static String getChatSubject(Context context, GroupConversation conversation) {
        return GroupConversationUtils.getTitle(context, conversation);
    }
}
