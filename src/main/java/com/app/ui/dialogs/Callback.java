package com.app.ui.dialogs;

/**
 * An action run when a dialog or menu entry is confirmed.
 */
public interface Callback {
    void onConfirm();
}
