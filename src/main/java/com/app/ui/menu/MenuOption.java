package com.app.ui.menu;

import com.app.ui.dialogs.Callback;

/**
 * Option of an invite menu.
 */
public class MenuOption extends ContextMenuEntry {

    public MenuOption(int titleRes, int iconRes, Callback action) {
        super(titleRes, iconRes, action);
    }
}
