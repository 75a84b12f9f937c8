/*
 * Opens the avatar picker screen for a channel post when the avatar is clicked, and passes the
 * activity's savedText as the imageUrl extra.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

final class ChannelAvatarClickListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    ChannelAvatarClickListener(AddChannelPostActivity aaddchannelpostactivity)
    {
        super();
        activity = aaddchannelpostactivity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, SetChannelAvatarActivity.class);
        intent.putExtra("imageUrl", activity.savedText);
        // Request code 1 identifies the picker's result when it comes back to the activity's
        // onActivityResult.
        activity.startActivityForResult(intent, 1);
    }
}
