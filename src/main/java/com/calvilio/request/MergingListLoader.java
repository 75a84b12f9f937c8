/*
 * Keeps a list of user profiles stable across refreshes. Entries unchanged since the previous
 * result keep their relative order, while changed and newly seen ones are sorted by name and
 * merged in through ContactSorter. The previous result is kept in items and compared against on
 * the next compute.
 */
package com.calvilio.request;

import com.app.observable.AsyncLoader;
import com.app.observable.ItemSource;
import com.app.util.ObjectUtils;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class MergingListLoader extends AsyncLoader {
    /**
     * Once true, profiles still in the MAYBE state no longer hold back the result.
     */
    private boolean initialized = false;
    private List<UserProfile> items = new ArrayList();
    private final ItemSource<List<UserProfile>> source;

    @Override
    protected final Object compute() {
        boolean sourceLoading = false;
        for (UserProfile user : this.source.get()) {
            if (user.state == TriState.MAYBE) {
                sourceLoading = true;
            }
        }
        if (sourceLoading && !this.initialized) {
            return Collections.emptyList();
        }
        this.initialized = true;
        List<UserProfile> old = this.items;
        List<UserProfile> updated = new ArrayList<>();
        List<UserProfile> added = new ArrayList<>();
        // Holds every current profile by uri; entries still left after the pass over the previous
        // list are new. If a uri appears twice, the later profile is kept.
        Map<String, UserProfile> deleted = new HashMap<>();
        for (UserProfile user2 : this.source.get()) {
            deleted.put(user2.uri, user2);
        }
        // Entries equal to the previous snapshot keep their place; changed and new ones are sorted before merging
        for (UserProfile user3 : old) {
            UserProfile newUser = deleted.remove(user3.uri);
            if (newUser != null) {
                if (ObjectUtils.areEqual(user3, newUser)) {
                    updated.add(newUser);
                } else {
                    added.add(newUser);
                }
            }
        }
        added.addAll(deleted.values());
        List<UserProfile> newItems = ContactSorter.merge(ContactSorter.sortByName(added), updated);
        this.items = newItems;
        return newItems;
    }

    public MergingListLoader(ItemSource<List<UserProfile>> source) {
        this.source = source;
        this.autoRefresh = true;
    }
}
