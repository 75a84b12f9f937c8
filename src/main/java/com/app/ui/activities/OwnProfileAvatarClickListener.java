package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

/**
 * A tap on the own avatar opens the choice of a new display picture.
 */
final class OwnProfileAvatarClickListener implements View.OnClickListener
{
    private final OwnProfileActivity activity;

    OwnProfileAvatarClickListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("avatarView Clicked", OwnProfileActivity.class);
        this.activity.startActivity(new Intent(this.activity, ProfileIconSourceActivity.class));
    }
}
