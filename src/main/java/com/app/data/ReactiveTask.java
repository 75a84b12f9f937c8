package com.app.data;

import com.app.observable.BackgroundTask2;
import com.app.observable.BooleanCallback;

/**
 * A retrying task as held by a screen: started when the screen needs it, stopped when it leaves.
 */
public interface ReactiveTask {
    void start();

    void stop();

    /** Retries the callback until it returns true. */
    static void schedule(BooleanCallback callback) {
        BackgroundTask2.execute(callback);
    }
}
