package com.app.util;

import android.content.Context;

import com.calvilio.group.GroupConversation;

/** The title of a group chat shown in its menu. (see {@link GroupConversationUtils}). */
public final class GroupUtils {
    private GroupUtils() {
    }

    public static String getChatTitle(Context context, GroupConversation conversation) {
        return GroupConversationUtils.getTitle(context, conversation);
    }
}
