/*
 * Opens the channel picture picker when either the placeholder or the preview is tapped.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

/**
 * Opens the picture sources for the new channel's picture.
 */
final class NewChannelPictureClickListener implements View.OnClickListener {
    final NewChannelActivity activity;

    NewChannelPictureClickListener(NewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Request code 0 is not checked later; onActivityResult only tests for result code 10 and
        // the path extra.
        this.activity.startActivityForResult(new Intent(this.activity, SetChannelAvatarActivity.class), 0);
    }
}
