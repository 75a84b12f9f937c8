/*
 * When a() runs, it logs the gesture and then toggles the sliding menu. It closes the menu if it
 * is showing and otherwise opens it through showMenu.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.slidingmenu.lib.a.b;

final class ImageViewerMenuButtonListener implements b {
    final ImageViewerActivity activity;

    ImageViewerMenuButtonListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        AppLogger.logGestureEvent("onHardwareMenuButtonClicked", ImageViewerActivity.class);
        if (activity.getSlidingMenu().isMenuShowing()) activity.closeSlidingMenu();
        else activity.showMenu();
    }
}
