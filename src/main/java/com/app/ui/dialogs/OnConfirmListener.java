package com.app.ui.dialogs;

/**
 * Told when the user confirms a dialog.
 */
public interface OnConfirmListener {
    void onConfirm();
}
