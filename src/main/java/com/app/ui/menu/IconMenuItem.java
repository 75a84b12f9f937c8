package com.app.ui.menu;

import com.app.ui.dialogs.Callback;

/**
 * Menu entry shown with its icon.
 */
public class IconMenuItem extends ContextMenuEntry {

    public IconMenuItem(int titleRes, int iconRes, Callback action) {
        super(titleRes, iconRes, action);
    }
}
