/*
 * Once the channel's details are settled, opens SelectContactActivity with the channel and post
 * ids as extras and waits for a result.
 */
package com.app.util;

import android.app.Activity;
import android.content.Intent;

import com.app.Alaska;
import com.app.observable.BooleanCallback;
import com.calvilio.request.ChannelDetails;
import com.app.ui.activities.SelectContactActivity;

/**
 * Starts the selection of a contact to share a channel post with.
 *
 */
final class StartSelectContactAction implements BooleanCallback {
    final String channelId;
    final Activity activity;
    final String postId;

    StartSelectContactAction(String channelId, Activity activity, String postId) {
        this.channelId = channelId;
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public boolean tryRun() {
        ChannelDetails channelDetails = Alaska.getModel().getChannel(channelId);
        // A MAYBE triState returns false without starting anything.
        if (channelDetails.triState == TriState.MAYBE) return false;

        Intent intent = new Intent(activity, SelectContactActivity.class);
        intent.putExtra("com.calvilio.ui.activities.ViewSubscribedChannelActivity.channel_id", channelId);
        intent.putExtra("com.calvilio.ui.activities.ViewSubscribedChannelActivity.post_id", postId);
        // The result comes back to this activity's onActivityResult under request code 100, so the
        // receiving code must check that same value.
        activity.startActivityForResult(intent, 100);

        return true;
    }
}
