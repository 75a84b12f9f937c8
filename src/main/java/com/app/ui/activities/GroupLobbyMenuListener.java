/*
 * Toggles the lobby's sliding menu. After logging the gesture, it closes the menu if it is
 * showing; otherwise it rebuilds the menu items and opens it.
 */
package com.app.ui.activities;

import com.app.AppLogger;

final class GroupLobbyMenuListener implements com.slidingmenu.lib.a.b {
    final GroupLobbyActivity activity;

    GroupLobbyMenuListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        AppLogger.logGestureEvent("onHardwareMenuButtonClicked", GroupLobbyActivity.class);
        if (activity.getSlidingMenu().isMenuShowing()) {
            activity.showContent();
        } else {
            // The items are repopulated before each opening, so they reflect the main fragment's
            // current state.
            GroupLobbyActivity.populateSlideMenu(activity, activity.getMainFragment());
            activity.showMenu();
        }
    }
}
