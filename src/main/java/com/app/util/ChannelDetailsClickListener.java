/*
 * Opens ChannelDetailsActivity for one channel when the view it is attached to is clicked, passing
 * along the channel URI given at construction.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.ui.activities.ChannelDetailsActivity;

public final class ChannelDetailsClickListener implements View.OnClickListener {
    private final Context context;

    private final String channelUri;

    public ChannelDetailsClickListener(Context context, String channelUri) {
        this.context = context;
        this.channelUri = channelUri;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(context, ChannelDetailsActivity.class);
        // The context given at construction both builds the intent and starts the activity.
        i.putExtra("bbm_channel_uri", channelUri);
        context.startActivity(i);
    }
}
