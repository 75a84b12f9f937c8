package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

/**
 * Clicks in the profile's action bar: the revert button drops the nickname, the avatar opens in
 * the image viewer.
 */
final class ActionBarClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ActionBarClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (view == activity.revertButton) {
            AppLogger.logGestureEvent("revertButton Clicked", ProfileActivity.class);
            ProfileActivity.commitNickname(activity, "");
        } else {
            AppLogger.logGestureEvent("avatar Clicked", ProfileActivity.class);
            Intent intent = new Intent(activity, ImageViewerActivity.class);
            intent.putExtra("extra_is_avatar", true);
            intent.putExtra("extra_avatar_user_uri", activity.userUri);
            activity.startActivity(intent);
        }
    }
}
