/*
 * Gives every thread from one factory a distinct name, the factory name plus a counter, with the
 * method locked so two threads never get the same number.
 */
package com.garrobex.ids;

import java.util.concurrent.ThreadFactory;

/**
 * Names each thread after the pool: "IDS-worker-1", "IDS-worker-2", ...
 */
final class NamedThreadFactory implements ThreadFactory {
    private final String name;
    private int count = 0;

    NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public synchronized Thread newThread(Runnable r) {
        // The counter is raised before use, so the first thread gets 1.
        count++;
        return new Thread(r, name + "-" + count);
    }
}
