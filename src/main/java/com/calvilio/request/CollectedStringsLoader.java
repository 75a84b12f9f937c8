/*
 * Builds, as an asynchronous load, a plain list of the uri field of every entry in the owner's
 * contacts list, read as ChannelPostMenuAction items; a new list is built on each compute.
 */
package com.calvilio.request;

import com.app.observable.AsyncLoader;

import java.util.ArrayList;
import java.util.List;

final class CollectedStringsLoader extends AsyncLoader {
    final UserProfileManager owner;

    CollectedStringsLoader(UserProfileManager manager) {
        this.owner = manager;
    }

    @Override
    protected final Object compute() {
        List result = new ArrayList<>();
        // Collects each contact's user uri in source order; duplicates are kept.
        for (ChannelPostMenuAction menu : (List<ChannelPostMenuAction>) this.owner.getContacts().get()) {
            result.add(menu.uri);
        }
        return result;
    }
}
