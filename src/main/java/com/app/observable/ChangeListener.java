package com.app.observable;

/**
 * Hears that an observed source has changed. The new value is read from the source itself.
 */
public interface ChangeListener {
    void onChanged();
}
