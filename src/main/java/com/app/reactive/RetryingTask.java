package com.app.reactive;

import com.app.observable.BackgroundTask2;

/**
 * A retrying task whose doWork is tried again, each time what it read changes, until it returns true.
 */
public abstract class RetryingTask extends BackgroundTask2 {
}
