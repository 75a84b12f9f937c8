/*
 * Logs the hardware menu gesture and treats the key as a toggle: it closes the sliding menu when
 * it is showing and otherwise opens the overflow menu.
 */
package com.app.ui.activities;

import com.app.AppLogger;

final class HardwareMenuListener implements com.slidingmenu.lib.a.b {
    final ConversationActivity activity;

    HardwareMenuListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void a() {
        AppLogger.logGestureEvent("onHardwareMenuButtonClicked", ConversationActivity.class);
        if (this.activity.getSlidingMenu().isMenuShowing()) {
            this.activity.closeSlidingMenu();
        } else {
            this.activity.openOverflowMenu();
        }
    }
}
