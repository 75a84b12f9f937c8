package com.app.ui;

/**
 * Told the index of the option just selected.
 */
public interface TabSelectionListener {
    void onOptionSelected(int index);
}
