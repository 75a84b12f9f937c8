package com.app.ui;

import android.view.View;

import com.app.AppLogger;

/**
 * The "all users" row picks every user; a tap anywhere else on the selector opens or closes its
 * list.
 */
final class SelectorClickListener implements View.OnClickListener {
    final BrirotoUserSelector selector;

    SelectorClickListener(BrirotoUserSelector selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("user selector Clicked", BrirotoUserSelector.class);
        if (view == selector.allItem) {
            selector.listContainer.setVisibility(View.GONE);
            selector.setSelectedInviteCode(null);
            if (selector.listener != null) {
                selector.listener.onUserSelected(null);
            }
            return;
        }
        boolean open = selector.listContainer.getVisibility() == View.VISIBLE;
        selector.listContainer.setVisibility(open ? View.GONE : View.VISIBLE);
    }
}
