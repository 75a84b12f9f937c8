package com.app.util;

import android.content.Context;

import com.calvilio.group.GroupConversation;

/** The header line of a group chat while nobody is typing. (see {@link GroupConversationUtils}). */
public final class GroupDescriptionFormatter {
    private GroupDescriptionFormatter() {
    }

    public static String format(Context context, GroupConversation conversation) {
        return GroupConversationUtils.getTitle(context, conversation);
    }
}
