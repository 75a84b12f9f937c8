package com.app.observable;

/** A running task that can be stopped. */
public interface MonitoredTask {
    void stop();
}
