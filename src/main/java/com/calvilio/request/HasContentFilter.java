/*
 * Keeps only conversations that are enabled and have either a timestamp above zero or a non-empty
 * draft message.
 */
package com.calvilio.request;

import android.text.TextUtils;

import com.app.observable.ItemSource;
import com.calvilio.livelist.FilteredList;

final class HasContentFilter extends FilteredList {
    final UserProfileManager owner;

    HasContentFilter(UserProfileManager manager, ItemSource source) {
        super(source);
        this.owner = manager;
    }

    @Override
    protected final boolean accept(Object object) {
        Conversation conversation = (Conversation) object;
        // A conversation with timestamp 0 and no draft is dropped, even if it is enabled.
        return conversation.enabled && (conversation.timestamp > 0L || !TextUtils.isEmpty(conversation.draftMessage));
    }
}
