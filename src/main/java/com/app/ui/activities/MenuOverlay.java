package com.app.ui.activities;

/**
 * The main screen's slide menus seen as one overlay: showing while either menu is open.
 */
public final class MenuOverlay {
    final MainActivity activity;

    MenuOverlay(MainActivity activity) {
        this.activity = activity;
    }

    public final boolean isShowing() {
        return activity.getSlidingMenu().isMenuShowing();
    }
}
