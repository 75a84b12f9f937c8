package com.app.util;

/** Undoes a change the user has just made. */
public interface ResetCallback {
    void onReset();
}
