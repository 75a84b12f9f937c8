/*
 * Callback told whether something was toggled on or off.
 */
package com.app.ui;

public interface ToggleListener {
    void onToggled(boolean toggledOn);
}
