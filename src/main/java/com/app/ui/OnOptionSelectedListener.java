package com.app.ui;

/**
 * Told the index of the option just selected.
 */
public interface OnOptionSelectedListener {
    void onOptionSelected(int index);
}
