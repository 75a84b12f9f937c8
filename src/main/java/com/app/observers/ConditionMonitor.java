package com.app.observers;

import com.app.observable.BackgroundTask2;

/**
 * A retrying task whose check is tried again, each time what it read changes, until it returns true.
 */
public abstract class ConditionMonitor extends BackgroundTask2 {
}
