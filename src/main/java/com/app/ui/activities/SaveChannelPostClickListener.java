/*
 * Saves a new channel post on tap. It hides the keyboard, hands the title, message, saved text and
 * channel URI to ChannelUtils.sendPendingPost, then finishes the activity.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;

final class SaveChannelPostClickListener implements View.OnClickListener {
    final AddChannelPostActivity activity;

    SaveChannelPostClickListener(AddChannelPostActivity addChannelPostActivity) {
        this.activity = addChannelPostActivity;
    }

    @Override
    public void onClick(View view) {
        ActivityUtils.hideKeyboard(this.activity);
        ChannelUtils.sendPendingPost(this.activity.titleEditText.getText().toString(), this.activity.messageEditText.getText().toString(), this.activity.savedText, this.activity.channelUri);
        // Only when the activity was opened with PICK_IMAGE_REQUEST does it report resultOkCode
        // for ViewOwnedChannelActivity. Otherwise finish returns whatever result was set before.
        if (this.activity.initiator == AddChannelPostActivity.PICK_IMAGE_REQUEST) {
            this.activity.setResult(ViewOwnedChannelActivity.resultOkCode, new Intent(this.activity, ViewOwnedChannelActivity.class));
        }
        this.activity.finish();
    }
}
