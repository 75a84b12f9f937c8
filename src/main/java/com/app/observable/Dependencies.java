package com.app.observable;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The sources one task or loader read on its last run, each observed by its listener.
 */
final class Dependencies {
    private final ChangeListener listener;
    private Set<ItemSource> watched = newSet();

    Dependencies(ChangeListener listener) {
        this.listener = listener;
    }

    static Set<ItemSource> newSet() {
        return Collections.newSetFromMap(new IdentityHashMap<ItemSource, Boolean>());
    }

    /**
     * Observes exactly the given sources: those no longer read are let go, new ones are observed.
     */
    void watch(Set<ItemSource> sources) {
        for (ItemSource source : watched) {
            if (!sources.contains(source)) {
                source.removeListener(listener);
            }
        }
        for (ItemSource source : sources) {
            if (!watched.contains(source)) {
                source.addListener(listener);
            }
        }
        watched = sources;
    }

    void clear() {
        watch(newSet());
    }
}
