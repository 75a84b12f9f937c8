/*
 * Click handler for ProfileActivity's root view that dismisses input: it logs the tap, hides the
 * keyboard and emoticon picker, gives profileRoot focus and then clears focus.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class RootViewClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    RootViewClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        AppLogger.logGestureEvent("mRootView Clicked", ProfileActivity.class);
        ActivityUtils.hideKeyboard(activity);
        activity.hideEmoticonPicker();
        activity.profileRoot.requestFocus();
        ActivityUtils.clearFocus(activity, true);
    }
}
