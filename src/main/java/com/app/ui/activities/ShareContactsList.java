/*
 * Filters a profile list by text: the base class matches against the text toText returns for each
 * item, here the display name.
 */
package com.app.ui.activities;

import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.livelist.TextFilteredList;
import com.calvilio.request.UserProfile;
import com.app.observable.ItemSource;

import java.util.List;

/**
 * The contacts to share with, filtered by display name.
 */
final class ShareContactsList extends TextFilteredList<UserProfile> {
    final ShareActivity activity;

    ShareContactsList(final ShareActivity activity, final ItemSource<List<UserProfile>> source) {
        super(source);
        this.activity = activity;
    }

    @Override
    public final String toText(final UserProfile userProfile) {
        // Uses the same formatter as the share rows, so the filter matches the name the user sees.
        return MessageTextFormatter.getDisplayName(userProfile);
    }
}
