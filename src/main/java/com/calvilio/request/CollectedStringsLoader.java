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
        // Collects each post menu action's name in source order; duplicate names are kept.
        for (ChannelPostMenuAction menu : (List<ChannelPostMenuAction>) this.owner.getContacts().get()) {
            result.add(menu.name);
        }
        return result;
    }
}
