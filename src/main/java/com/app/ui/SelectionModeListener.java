package com.app.ui;

/**
 * Told when a list's selection mode starts and ends.
 */
public interface SelectionModeListener {
    void onSelectionModeChanged(boolean started);
}
