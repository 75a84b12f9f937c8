/*
 * Passes a click on a lobby slide menu item to the lobby's shared menu handling, the same entry
 * the footer's actions use.
 */
package com.app.ui.activities;

import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;

final class OwnedChannelLobbyMenuListener implements OnSlideMenuItemClickListener {
    final OwnedChannelLobbyActivity activity;

    OwnedChannelLobbyMenuListener(OwnedChannelLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(SlidingMenuItem item, int position) {
        // The item's own index is used, not the adapter position the click reports.
        OwnedChannelLobbyActivity.handleMenuItem(this.activity, item.index);
    }
}
