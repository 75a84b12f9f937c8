/*
 * Filters a source down to entries whose uri equals the participant's uri, ignoring case.
 * GroupContactAction opens the contact on a non-zero count and offers an invite otherwise.
 */
package com.app.ui;

import com.app.observable.ItemSource;
import com.calvilio.request.ChannelPostMenuAction;
import com.calvilio.livelist.FilteredList;

final class ParticipantMatcher extends FilteredList {
    final GroupContactAction action;

    ParticipantMatcher(final GroupContactAction action, final ItemSource source) {
        super(source);
        this.action = action;
    }

    @Override
    protected final boolean accept(final Object element) {
        // Every element must be a ChannelPostMenuAction, or the cast throws ClassCastException.
        final ChannelPostMenuAction content = (ChannelPostMenuAction)element;
        return content.uri.equalsIgnoreCase(action.participant.uri);
    }
}
