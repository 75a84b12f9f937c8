package com.app.ui.slidingmenu;

import android.view.View;

/**
 * Hands a tap on an ActionMenu's bottom item to its item listener, at position -1.
 */
final class ActionItemClickForwarder implements View.OnClickListener {
    final ActionMenu menu;

    ActionItemClickForwarder(ActionMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        if (menu.listener != null) {
            menu.listener.onItemClick(menu.actionItem, -1);
        }
    }
}
