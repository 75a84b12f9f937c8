package com.app.ui.menu;

import com.app.ui.dialogs.Callback;

/**
 * One entry of a pop-up menu: title and icon resources and the action run when it is picked.
 */
public class ContextMenuEntry {
    public final int titleRes;
    public final int iconRes;
    public final Callback action;

    public ContextMenuEntry(int titleRes, int iconRes, Callback action) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.action = action;
    }
}
