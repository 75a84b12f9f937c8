package com.app.ui.dialogs;

/**
 * Told when the button of a SimpleDialog is clicked.
 */
public interface OnDialogClickListener {
    void onClick();
}
