package com.app.ui.dialogs;

/**
 * Told when the confirm button of a ChannelsDialog is clicked.
 */
public interface DialogClickCallback {
    void onClick();
}
