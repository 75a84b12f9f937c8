package com.app.ui.menu;

import android.content.DialogInterface;

import java.util.List;

/**
 * Runs the action of the picked entry; the menu closes on its own.
 */
public class MenuClickListener implements DialogInterface.OnClickListener {
    final MenuDialog menu;
    final List<? extends ContextMenuEntry> entries;

    public MenuClickListener(MenuDialog menu, List<? extends ContextMenuEntry> entries) {
        this.menu = menu;
        this.entries = entries;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContextMenuEntry entry = entries.get(which);
        if (entry.action != null) {
            entry.action.onConfirm();
        }
    }
}
