/*
 * Opens the avatar-setting screen from the channel details fragment and passes it the path of the
 * avatar currently shown.
 */
package com.calvilio.ui.channels;

import android.content.Intent;
import android.view.View;

import com.app.ui.activities.SetChannelAvatarActivity;

final class ChangeAvatarClickListener implements View.OnClickListener {
    final ChannelDetailsFragment owner;

    ChangeAvatarClickListener(ChannelDetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View customView) {
        Intent intent = new Intent(owner.activity, SetChannelAvatarActivity.class);
        intent.putExtra("imageUrl", owner.imageUrl);
        // The activity is started from the fragment, so the result for request code 1 comes back
        // to the fragment.
        owner.startActivityForResult(intent, 1);
    }
}
