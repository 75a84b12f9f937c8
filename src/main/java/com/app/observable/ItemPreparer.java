package com.app.observable;

import java.util.Set;

/**
 * Records which sources the task or loader running on this thread reads, so that it can run again
 * when one of them changes.
 */
public final class ItemPreparer {
    private static final ThreadLocal<Set<ItemSource>> reads = new ThreadLocal<Set<ItemSource>>();

    private ItemPreparer() {
    }

    /**
     * Records a read of the source. Does nothing when no task or loader is running.
     */
    public static void prepare(ItemSource source) {
        Set<ItemSource> current = reads.get();
        if (current != null) {
            current.add(source);
        }
    }

    public static void markRead(ItemSource source) {
        prepare(source);
    }

    /**
     * Runs the task without recording its reads for the running task or loader.
     */
    public static void run(Runnable task) {
        Set<ItemSource> outer = begin(null);
        try {
            task.run();
        } finally {
            end(outer);
        }
    }

    /** Starts recording into the given set and returns the set recorded before. */
    static Set<ItemSource> begin(Set<ItemSource> into) {
        Set<ItemSource> outer = reads.get();
        reads.set(into);
        return outer;
    }

    static void end(Set<ItemSource> outer) {
        reads.set(outer);
    }
}
