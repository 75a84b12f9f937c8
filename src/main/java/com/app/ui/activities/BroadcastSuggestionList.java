package com.app.ui.activities;

import com.app.observable.ItemSource;
import com.app.util.SearchQuery;
import com.calvilio.livelist.FilteredList;
import com.calvilio.request.ChannelPostMenuAction;

import java.util.List;

/**
 * Contacts whose user's display name matches the search field, leaving out those already targeted.
 * The values are read while filtering, so a change to any filters again.
 */
final class BroadcastSuggestionList extends FilteredList<ChannelPostMenuAction> {
    final BroadcastActivity activity;

    BroadcastSuggestionList(BroadcastActivity activity, ItemSource<List<ChannelPostMenuAction>> source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final boolean accept(ChannelPostMenuAction contact) {
        return !activity.targetList.get().contains(contact.uri)
                && SearchQuery.parse(activity.searchQuery.get()).matches(activity.chatService.getUser(contact.uri).displayName);
    }
}
