package com.app.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.app.Alaska;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelUnsubscribeRequest;
import com.calvilio.request.UserProfileManager;

import java.util.UUID;

/**
 * Joins a channel from a screen, or leaves it once the user has confirmed; the button, when given,
 * is disabled meanwhile.
 */
public final class ChannelJoinUtil {
    private ChannelJoinUtil() {
    }

    public static void joinChannel(ChannelDetails channel, Activity activity, ImageView joinButton) {
        if (joinButton != null) {
            joinButton.setEnabled(false);
            joinButton.setVisibility(View.INVISIBLE);
        }
        ChannelUtils.joinOrOpenChannel(activity, channel.uri, false);
    }

    /**
     * The confirmed leave (confirmLeaveChannel): unsubscribes, and LeaveChannelCallback reports the
     * result under the request's cookie; closeAfter finishes the screen then.
     */
    public static void joinChannel(ChannelDetails channel, ImageView joinButton, Activity activity, boolean closeAfter) {
        if (joinButton != null) {
            joinButton.setEnabled(false);
            joinButton.setVisibility(View.INVISIBLE);
        }
        final UserProfileManager model = Alaska.getModel();
        final String cookie = channel.uri + UUID.randomUUID().toString();
        final LeaveChannelCallback callback = new LeaveChannelCallback(activity, channel, joinButton, closeAfter);
        callback.subject = activity;
        model.mainStore.register(cookie, callback, activity);
        model.deleteRequest(new ChannelUnsubscribeRequest(channel.uri).withCookie(cookie));
    }
}
