package com.app.tasks;

import com.app.observable.BackgroundTask2;

/**
 * A retrying task whose checkCondition is tried again, each time what it read changes, until it returns true.
 */
public abstract class BackgroundCondition extends BackgroundTask2 {
}
