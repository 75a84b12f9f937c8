/*
 * Click handler for ProfileActivity's emoticon button area: it logs the tap, hides the soft
 * keyboard and calls setFooterHidden with false so the footer bar shows again.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class EmoticonAreaClickListener2 implements View.OnClickListener {
    final ProfileActivity activity;

    EmoticonAreaClickListener2(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        AppLogger.logGestureEvent("mEmoticonButtonArea Clicked", ProfileActivity.class);
        ActivityUtils.hideKeyboard(activity);
        ProfileActivity.setFooterHidden(activity, false);
    }
}
