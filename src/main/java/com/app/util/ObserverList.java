package com.app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A list of observers. Iterating goes over a copy, so observers may add or remove themselves
 * while they are told of a change.
 */
public final class ObserverList<T> implements Iterable<T> {
    private final List<T> observers = new ArrayList<T>();

    public final synchronized void add(T observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public final synchronized void remove(T observer) {
        observers.remove(observer);
    }

    public final synchronized boolean isEmpty() {
        return observers.isEmpty();
    }

    /** A copy of the observers as they are now. */
    public final synchronized List<T> snapshot() {
        return new ArrayList<T>(observers);
    }

    @Override
    public final synchronized Iterator<T> iterator() {
        return new ArrayList<T>(observers).iterator();
    }
}
