/*
 * Checks an own channel's statistics screen, reached by touching the lobby's stats pane. The first
 * test creates a channel through the UI, sends two posts with ChannelUtils.sendPendingPost and
 * waits until the core lists both before it opens the stats, which must then show 2 posts and 0
 * subscribers. The second test holds the owned channel from ChannelReportsTest and one subscriber
 * that the subscriber search returns, then goes from the stats to the subscribers list and checks
 * that the name is visible. textOf and each wait pump the main looper up to 250 times.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.util.ChannelUtils;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UserProfileManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An own channel's statistics, opened from the lobby's stats pane, counting its posts in the core stand-in, and its subscribers. */
@RunWith(RobolectricTestRunner.class)
public class ChannelStatsTest {

    /**
     * Used to find the created channel's details and its posts in the core.
     */
    final UserProfileManager model = Alaska.getModel();

    /** The text of a view once it is there and reads the given value, else as it is after 5 s */
    static String textOf(ChannelStatsActivity screen, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            // Looked up again on each pass, since the figures may not be on screen yet; null is
            // allowed here and not an error.
            TextView view = (TextView) screen.findViewById(id);
            if (view != null && expected.equals(view.getText().toString())) {
                return expected;
            }
            pump();
        }
        TextView view = (TextView) screen.findViewById(id);
        // After 250 pumps the text actually shown, or null if the view never appeared, is
        // returned, so the assertion reports what was there.
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void statsPaneOpensTheFiguresWithThePostCount() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        OwnedChannelLobbyActivity lobby = Channels.createAndOpen(main, "Counted");
        ChannelDetails channel = model.getChannel(lobby.getChannelUri());
        // Two posts with titles and bodies and no third value, both to the new channel.
        ChannelUtils.sendPendingPost("First", "Hello", null, channel.uri);
        ChannelUtils.sendPendingPost("Second", "Again", null, channel.uri);
        // Waits until the core lists both posts, so the stats screen opens with them counted.
        for (int i = 0; i < 250 && model.getChannelPosts(channel.uri, true).size() < 2; i++) {
            pump();
        }

        Steps.touch(lobby.statsPane);
        ChannelStatsActivity stats = Robolectric.buildActivity(ChannelStatsActivity.class,
                Steps.started(lobby, ChannelStatsActivity.class)).setup().get();
        assertEquals("2", textOf(stats, R.id.channel_stats_number_of_posts, "2"));
        // A channel created here has had no subscribers, so 0.
        assertEquals("0", textOf(stats, R.id.channel_stats_number_of_subscribers, "0"));
    }

    @Test
    public void subscribersListShowsTheSubscribersName() throws Exception {
        // an own channel, and a subscriber that the core's subscriber search finds
        Channels.hold("global", null, new JSONObject().put("name", "channelsState").put("state", "Enabled"));
        // The same three elements that ChannelReportsTest.holdOwnChannel holds, so "Debates" is
        // the user's own channel.
        Channels.hold("channel", null, new JSONObject().put("uri", ChannelReportsTest.OWN).put("displayName", "Debates")
                .put("isOwner", true).put("status", "Created"));
        Channels.hold("localChannel", null, new JSONObject().put("uri", ChannelReportsTest.OWN));
        // Held under OWN as its id, so it belongs to that channel; it is what the subscribers
        // screen lists.
        Channels.hold("searchedChannelSubscriber", ChannelReportsTest.OWN, new JSONObject().put("id", "s1")
                .put("displayName", "Sam Fields").put("userUri", "bbmpim://user/id/sam"));
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        OwnedChannelLobbyActivity lobby = Robolectric.buildActivity(OwnedChannelLobbyActivity.class,
                Channels.openFromMyChannels(main, "Debates", OwnedChannelLobbyActivity.class)).setup().get();
        Steps.touch(lobby.statsPane);
        ChannelStatsActivity stats = Robolectric.buildActivity(ChannelStatsActivity.class,
                Steps.started(lobby, ChannelStatsActivity.class)).setup().get();
        // The subscribers area of the stats starts ChannelSubscribersActivity, built on the next
        // line from the intent it recorded.
        Steps.touch(stats.findViewById(R.id.channel_stats_subscribers_layout));
        ChannelSubscribersActivity screen = Robolectric.buildActivity(ChannelSubscribersActivity.class,
                Steps.started(stats, ChannelSubscribersActivity.class)).setup().get();
        View list = screen.findViewById(R.id.channel_subscribers_listview);
        // The list fills in after the core answers, so the loop waits for a view with the name.
        for (int i = 0; i < 250 && Steps.withText(list, "Sam Fields") == null; i++) {
            pump();
        }
        // the row's name is on screen beside the avatar
        View name = Steps.withText(list, "Sam Fields");
        // Checking name for null first makes a missing row fail the assertion with its message
        // rather than throw.
        assertTrue("the subscriber's name is not on screen", name != null && name.getGlobalVisibleRect(new Rect()));
    }
}
