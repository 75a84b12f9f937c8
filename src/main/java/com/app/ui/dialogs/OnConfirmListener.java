package com.app.ui.dialogs;

/**
 * Told when the user confirms a dialog or picks a menu entry; one can stand as a menu entry's
 * action.
 */
public interface OnConfirmListener extends Callback {
}
