/*
 * Groups a source list and supplies each group's item source from the ListCache, looking up the
 * group id as a String key through getEntry.
 */
package com.calvilio.request;

import com.app.observable.ItemSource;
import com.calvilio.livelist.GroupedList;
import com.app.request.cache.list.ListCache;

final class TransformingLoader extends GroupedList {
    final UserProfileManager owner;
    final ListCache resolver;

    TransformingLoader(UserProfileManager manager, ItemSource source, ListCache cache) {
        super(source);
        this.owner = manager;
        this.resolver = cache;
    }

    @Override
    protected final ItemSource createGroup(Object groupId) {
        // Group ids must be Strings; any other type fails this cast.
        return this.resolver.getEntry((String) groupId);
    }
}
