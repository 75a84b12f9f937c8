package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

/**
 * Footer of the lobby: back closes it, the overflow opens the lobby menu, actions go to the
 * lobby's menu handling.
 */
final class OwnedChannelLobbyFooterListener extends SelectionCallbacks {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelLobbyFooterListener(OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHide() {
        OwnedChannelLobbyActivity.fillOverflowMenu(this.activity, this.activity.getSecondaryFragment());
        this.activity.showSecondaryMenu();
    }

    @Override
    public final void onSelected(int index) {
        OwnedChannelLobbyActivity.handleMenuItem(this.activity, index);
    }

    @Override
    public final void onShow() {
        this.activity.finish();
    }
}
