/*
 * Hides the owning AddChannelPostActivity's emoticon picker by setting it GONE, then hands the
 * activity to ActivityUtils.updateActivity; the hide always comes before that call.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.util.ActivityUtils;

final class AddChannelPostHideRunnable implements Runnable {

    final AddChannelPostActivity activity;

    AddChannelPostHideRunnable(AddChannelPostActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public final void run() {
        activity.emoticonPicker.setVisibility(View.GONE);
        ActivityUtils.updateActivity(activity);
    }
}
