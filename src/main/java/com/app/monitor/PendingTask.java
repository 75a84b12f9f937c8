package com.app.monitor;

import com.app.observable.BackgroundTask2;

/**
 * A retrying task whose attempt is tried again, each time what it read changes, until it returns true.
 */
public abstract class PendingTask extends BackgroundTask2 {
}
