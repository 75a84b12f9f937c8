package com.app.ui;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.ui.activities.OwnProfileActivity;

/**
 * A tap on the own avatar in the header opens the own profile.
 */
final class SelfAvatarClickListener implements View.OnClickListener {
    final SelfHeaderView header;

    SelfAvatarClickListener(SelfHeaderView header) {
        this.header = header;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("self avatar Clicked", SelfHeaderView.class);
        header.getContext().startActivity(new Intent(header.getContext(), OwnProfileActivity.class));
    }
}
