/*
 * Seeds a channel, the user's subscription to it and an unread FavoriteChannelPost notification,
 * then checks two consumers of that notification: the Channel updates grid and the notification
 * tray. Both tests poll with Steps.pump for up to 250 rounds rather than waiting a fixed time,
 * since the records reach the model and the screens later. model is the app-wide
 * UserProfileManager, so the read flag the first test waits on is the one the screen changes.
 */
package com.calvilio.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.Channels;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.calvilio.request.UserProfileManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Channel notifications: the list (Channel updates section) and the tray (ChannelNotificationManager), over the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNotificationsTest {
    /**
     * Taken from Alaska rather than built here, so it holds the state the running screens act on.
     */
    final UserProfileManager model = Alaska.getUserProfileManager();

    /** A new post in a subscribed channel, as the core reports it. */
    static void holdNewPostNotification() throws Exception {
        // The channel first, then its record marked subscribed, so the notification below belongs
        // to a channel the user follows.
        Channels.holdChannel();
        Channels.hold("channel", null, new JSONObject().put("uri", Channels.URI).put("isSubscriber", true));
        // Unread, count 1, stamped a second in the past; sourceId points to post "1" of the
        // channel, which the list test holds.
        Channels.hold("channelNotification", null, new JSONObject().put("id", "n1").put("type", "FavoriteChannelPost")
                .put("read", false).put("count", 1).put("timestamp", System.currentTimeMillis() - 1000L)
                .put("sourceId", new JSONObject().put("channelUri", Channels.URI).put("postId", "1")));
    }

    @Test
    public void listShowsTheNotificationAndMarksItRead() throws Exception {
        holdNewPostNotification();
        // the row is filled once the post is loaded too
        Channels.hold("channelPost", Channels.URI, new JSONObject().put("id", "1").put("title", "Pea soup")
                .put("timestamp", Long.toString(System.currentTimeMillis())));
        MainActivity main = Steps.openSection("Channel updates");
        View grid = main.findViewById(R.id.notifications_grid);
        // The expected row text comes from the same string resource with the channel's name as
        // argument, so the held channel is expected to be named Home Cooking.
        String text = main.getString(R.string.notification_content_favourite_single, "Home Cooking");
        // Stops only once both hold, the text is found and n1 is read; otherwise it runs all 250
        // rounds and the assertions below report which part failed.
        for (int i = 0; i < 250 && (Steps.withText(grid, text) == null || !model.getChannelNotification("n1").read); i++) {
            Steps.pump();
        }
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.notifications_none).getVisibility());
        assertTrue("not marked read", model.getChannelNotification("n1").read);
        // the row's text is on screen beside the channel's picture
        assertTrue("the notification's text is not on screen", Steps.withText(grid, text).getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void newPostNotificationReachesTheTray() throws Exception {
        holdNewPostNotification();
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Each round pumps and rescans the whole tray; a match is by title extra, and
        // String.valueOf turns a missing title into "null" instead of throwing.
        for (int i = 0; i < 250 && shown == null; i++) {
            Steps.pump();
            for (Notification notification : Shadows.shadowOf(tray).getAllNotifications()) {
                if ("Home Cooking".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    shown = notification;
                }
            }
        }
        assertTrue("no notification for the channel", shown != null);
        // A content intent means a tap on the notification leads somewhere.
        assertTrue(shown.contentIntent != null);
    }
}
