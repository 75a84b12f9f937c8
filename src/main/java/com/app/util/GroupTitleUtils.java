package com.app.util;

import android.content.Context;

import com.calvilio.group.GroupConversation;

/** The title of a group chat shown in the chat list. (see {@link GroupConversationUtils}). */
public final class GroupTitleUtils {
    private GroupTitleUtils() {
    }

    public static String buildTitle(Context context, GroupConversation conversation) {
        return GroupConversationUtils.getTitle(context, conversation);
    }
}
