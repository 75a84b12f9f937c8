package com.app.util;

/** Turns the screen off while something is near it, from acquire until released. */
public interface ProximityControl {
    void acquire();

    void release();
}
