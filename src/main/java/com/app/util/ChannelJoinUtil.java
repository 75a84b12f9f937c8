package com.app.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.calvilio.request.ChannelDetails;

/**
 * Joins a channel from a screen; the join button, when given, is disabled meanwhile.
 */
public final class ChannelJoinUtil {
    private ChannelJoinUtil() {
    }

    public static void joinChannel(ChannelDetails channel, Activity activity, ImageView joinButton) {
        joinChannel(channel, joinButton, activity, false);
    }

    /** closeAfter finishes the screen once the channel is left again. */
    public static void joinChannel(ChannelDetails channel, ImageView joinButton, Activity activity, boolean closeAfter) {
        if (joinButton != null) {
            joinButton.setEnabled(false);
            joinButton.setVisibility(View.INVISIBLE);
        }
        ChannelUtils.joinOrOpenChannel(activity, channel.uri, closeAfter);
    }
}
