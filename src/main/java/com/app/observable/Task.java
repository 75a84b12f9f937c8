package com.app.observable;

/** A task that can be started. */
public interface Task {
    void start();
}
