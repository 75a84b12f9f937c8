package com.app.util;

/** Turns the screen off while something is near it, from creation until released. */
public interface ProximityControl {
    void release();
}
