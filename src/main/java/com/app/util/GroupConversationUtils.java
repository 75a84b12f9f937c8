package com.app.util;

import android.content.Context;

import com.calvilio.group.GroupConversation;

/** The title of a group chat: its subject. */
public final class GroupConversationUtils {
    private GroupConversationUtils() {
    }

    public static String getTitle(Context context, GroupConversation conversation) {
        return StringUtils.nullToEmpty(conversation.name);
    }
}
