/*
 * Text filter over the contact source that matches on each profile's display name. It drops any
 * profile whose uri is in the activity's excludedUris before the text match is tried.
 */
package com.app.ui.activities;

import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.livelist.TextFilteredList;
import com.app.observable.ItemSource;

final class ContactSearchFilter extends TextFilteredList {
    final SelectContactActivity activity;

    @Override
    public final boolean accept(final Object param1Object) {
        // Excluded contacts are rejected even when the search text would match them.
        if (this.activity.excludedUris.contains(((UserProfile) param1Object).uri)) {
            return false;
        }
        return super.accept(param1Object);
    }

    ContactSearchFilter(final SelectContactActivity param1SelectContactActivity, final ItemSource param1ItemSource) {
        super(param1ItemSource);
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final String toText(final Object param1Object) {
        return MessageTextFormatter.getDisplayName((UserProfile) param1Object);
    }
}
