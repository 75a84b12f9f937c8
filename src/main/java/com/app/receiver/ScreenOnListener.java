/*
 * Callback invoked when the screen turns on.
 */
package com.app.receiver;

public interface ScreenOnListener {
    void onScreenOn();
}
