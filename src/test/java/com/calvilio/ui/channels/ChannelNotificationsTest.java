package com.calvilio.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import com.app.Alaska;
import com.app.ui.activities.Channels;
import com.calvilio.request.UserProfileManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Channel notifications: the list (NotificationsFragment) and the tray (ChannelNotificationManager), over the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelNotificationsTest {
    final UserProfileManager model = Alaska.getUserProfileManager();

    /** A new post in a subscribed channel, as the core reports it. */
    static void holdNewPostNotification() throws Exception {
        Channels.holdChannel();
        Channels.hold("channel", null, new JSONObject().put("uri", Channels.URI).put("isSubscriber", true));
        Channels.hold("channelNotification", null, new JSONObject().put("id", "n1").put("type", "FavoriteChannelPost")
                .put("read", false).put("count", 1).put("timestamp", System.currentTimeMillis() - 1000L)
                .put("sourceId", new JSONObject().put("channelUri", Channels.URI).put("postId", "1")));
    }

    @Test
    public void listShowsTheNotificationAndMarksItRead() throws Exception {
        holdNewPostNotification();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationsFragment fragment = new NotificationsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 250 && (fragment.grid.getVisibility() != View.VISIBLE || !model.getChannelNotification("n1").read); i++) {
            Channels.pump();
        }
        assertEquals(1, fragment.notificationsResult.getItems().size());
        assertEquals(View.VISIBLE, fragment.grid.getVisibility());
        assertEquals(View.GONE, fragment.noneView.getVisibility());
        assertTrue("not marked read", model.getChannelNotification("n1").read);
    }

    @Test
    public void newPostNotificationReachesTheTray() throws Exception {
        holdNewPostNotification();
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        for (int i = 0; i < 250 && shown == null; i++) {
            Channels.pump();
            for (Notification notification : Shadows.shadowOf(tray).getAllNotifications()) {
                if ("Home Cooking".equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    shown = notification;
                }
            }
        }
        assertTrue("no notification for the channel", shown != null);
        assertTrue(shown.contentIntent != null);
    }
}
