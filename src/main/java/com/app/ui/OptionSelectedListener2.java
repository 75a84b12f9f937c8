package com.app.ui;

/**
 * Told the index of the option just selected.
 */
public interface OptionSelectedListener2 {
    void onOptionSelected(int index);
}
