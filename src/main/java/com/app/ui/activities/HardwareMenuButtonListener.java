/*
 * Handles the hardware menu key on channel screens. The event is logged, then the key either
 * closes the open slide menu or opens the secondary menu if the activity prepares it.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.slidingmenu.lib.a.b;

final class HardwareMenuButtonListener implements b {
	HardwareMenuButtonListener(final BaseChannelActivity channelActivity) {
		this.activity = channelActivity;
	}

	@Override
	public void a() {
		AppLogger.logGestureEvent(HARDWARE_MENU_BUTTON_CLICKED, BaseChannelActivity.class);
		// When h() returns true, the key returns to the content view. Otherwise the secondary menu
		// opens only if onPrepareSlideMenu returns true.
		if (activity.getSlidingMenu().h()) {
			activity.showContent();
		} else {
			final SlideMenuFragment secondaryFragment = activity.getSecondaryFragment();
			if (activity.onPrepareSlideMenu(secondaryFragment)) {
				activity.showSecondaryMenu();
			}
		}
	}

	final BaseChannelActivity activity;

	private static final String HARDWARE_MENU_BUTTON_CLICKED = "onHardwareMenuButtonClicked";
}
