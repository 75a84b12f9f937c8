/*
 * Handles taps on the slide menu's root view by logging a gesture and refreshing the activity's
 * slide-menu fragment.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.activities.BaseSlidingMenuActivity;

final class SlideMenuRootClickListener implements View.OnClickListener {

    final SlideMenuFragment owner;

    SlideMenuRootClickListener(final SlideMenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        // The cast requires the hosting activity to be a BaseSlidingMenuActivity, and the fragment
        // refreshed is the one that activity returns.
        AppLogger.logGestureEvent("Root Clicked", SlideMenuFragment.class);
        ((BaseSlidingMenuActivity) owner.getActivity()).getSlideMenuFragment().refresh();
    }
}
