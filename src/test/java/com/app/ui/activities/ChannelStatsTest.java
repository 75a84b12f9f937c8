package com.app.ui.activities;

import static com.app.ui.activities.NewChannelTest.createChannel;
import static com.app.ui.activities.NewChannelTest.openLobby;
import static com.app.ui.activities.NewChannelTest.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.util.ChannelUtils;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UserProfileManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** An own channel's statistics, opened from the lobby's stats pane, counting its posts in the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelStatsTest {

    final UserProfileManager model = Alaska.getModel();

    /** The text of a view once it is there and reads the given value, else as it is after 5 s */
    static String textOf(ChannelStatsActivity screen, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            TextView view = (TextView) screen.findViewById(id);
            if (view != null && expected.equals(view.getText().toString())) {
                return expected;
            }
            pump();
        }
        TextView view = (TextView) screen.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void statsPaneOpensTheFiguresWithThePostCount() throws Exception {
        ChannelDetails channel = createChannel(model, "Counted");
        assertNotNull(channel);
        OwnedChannelLobbyActivity lobby = openLobby(channel.uri);
        ChannelUtils.sendPendingPost("First", "Hello", null, channel.uri);
        ChannelUtils.sendPendingPost("Second", "Again", null, channel.uri);
        for (int i = 0; i < 250 && model.getChannelPosts(channel.uri, true).size() < 2; i++) {
            pump();
        }

        lobby.statsPane.performClick();
        ChannelStatsActivity stats = Robolectric.buildActivity(ChannelStatsActivity.class,
                Shadows.shadowOf(lobby).getNextStartedActivity()).setup().get();
        assertEquals("2", textOf(stats, R.id.channel_stats_number_of_posts, "2"));
        assertEquals("0", textOf(stats, R.id.channel_stats_number_of_subscribers, "0"));
    }
}
