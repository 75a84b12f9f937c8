/*
 * Walks an owned channel's reports screen the way a user reaches it: launch, My channels, the
 * channel's lobby, then its reports area. Each test first puts the channel, its posts and the
 * reports into the core's lists with Channels.hold, and only then opens the app. Robolectric
 * records started intents but does not start the activities, so each next screen is built from the
 * intent that Steps.started returns. shown and longPress poll the main looper up to 250 times, so
 * a check only runs once the UI has caught up. One test ignores one complaint and deletes the
 * other post, and the other reads a reported comment's author in the lobby pane.
 */
package com.app.ui.activities;

import static com.app.ui.activities.OwnedChannelLobbyTest.pressDelete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.calvilio.request.UserProfileManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Moderating the reports on an own channel: My channels → its lobby → the reports screen, over the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReportsTest {

    /**
     * Also held by ChannelStatsTest, which puts the same owned channel into the core by hand.
     */
    static final String OWN = "bbmpim://channel/ex/DEBATES";

    /**
     * Read after the UI acts, to check what the core ended up holding.
     */
    final UserProfileManager model = Alaska.getModel();

    /** The report rows shown, once there are that many (else after 5 s) */
    static int shown(AbsListView grid, int count) throws InterruptedException {
        // Starting at -1 rather than 0 makes the loop pump and count at least once, even when the
        // count expected is 0.
        int shown = -1;
        // Stops as soon as the count matches, or after 250 pumps; it returns the last count, so a
        // failing assertEquals shows how many rows were really there.
        for (int i = 0; i < 250 && shown != count; i++) {
            Steps.pump();
            shown = 0;
            for (int j = 0; j < grid.getChildCount(); j++) {
                // Only children tagged ReportsItemTag that are shown are counted, so other
                // children of the grid and hidden ones are left out.
                shown += grid.getChildAt(j).getTag() instanceof ReportsItemTag && grid.getChildAt(j).isShown() ? 1 : 0;
            }
        }
        return shown;
    }

    /** Long press on the report row showing text; the menu it opens, once it shows the action */
    static View longPress(ChannelReportsActivity screen, String text, String action) throws InterruptedException {
        Steps.longPress(Steps.row(screen.reportsGrid, text));
        // The long press opens the menu in the secondary fragment, so its items are looked up in
        // that fragment's view and not in the grid.
        View menu = screen.getSecondaryFragment().getView();
        // The menu fills in after the press, so the loop pumps until the action's text appears or
        // 250 pumps have passed.
        for (int i = 0; i < 250 && Steps.withText(menu, action) == null; i++) {
            Steps.pump();
        }
        assertNotNull("no menu item " + action, Steps.withText(menu, action));
        return menu;
    }

    /** Channels on, and the user's own channel "Debates" */
    static void holdOwnChannel() throws Exception {
        // channelsState Enabled turns the channels section on; isOwner true makes OWN the user's
        // own channel, so it is listed under My channels and opens in the owner's lobby.
        Channels.hold("global", null, new JSONObject().put("name", "channelsState").put("state", "Enabled"));
        Channels.hold("channel", null, new JSONObject().put("uri", OWN).put("displayName", "Debates")
                .put("isOwner", true).put("status", "Created"));
        Channels.hold("localChannel", null, new JSONObject().put("uri", OWN));
    }

    @Test
    public void ignoredComplaintAndDeletedPostLeaveTheReports() throws Exception {
        holdOwnChannel();
        // Post 1 is "Rude" and post 2 is "Ruder"; each also gets a flaggedChannelPost with the
        // same id, so there are two report rows.
        for (String id : new String[] { "1", "2" }) {
            Channels.hold("channelPost", OWN, new JSONObject().put("id", id).put("title", id.equals("1") ? "Rude" : "Ruder")
                    .put("body", "text " + id).put("timestamp", Long.toString(System.currentTimeMillis())));
            // subscribers reported the post; the core holds their report
            Channels.hold("flaggedChannelPost", OWN, new JSONObject().put("channelUri", OWN).put("id", id));
        }
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        OwnedChannelLobbyActivity lobby = Robolectric.buildActivity(OwnedChannelLobbyActivity.class,
                Channels.openFromMyChannels(main, "Debates", OwnedChannelLobbyActivity.class)).setup().get();
        // Touching the reports area only records the intent; the reports screen is built from it
        // on the next line.
        Steps.touch(lobby.findViewById(R.id.channel_reports_area));
        ChannelReportsActivity screen = Robolectric.buildActivity(ChannelReportsActivity.class,
                Steps.started(lobby, ChannelReportsActivity.class)).setup().get();
        // Both flagged posts must be listed before any action, so the counts that follow start
        // from 2.
        assertEquals(2, shown(screen.reportsGrid, 2));

        // ignoring the complaint keeps the post
        ListView menu = (ListView) longPress(screen, "Rude", screen.getString(R.string.ignore_complaint)).findViewById(R.id.slide_menu_list);
        Steps.tap(menu, screen.getString(R.string.ignore_complaint));
        // The ignored report leaves the grid (2 becomes 1), but post 1 itself stays in the core.
        assertEquals(1, shown(screen.reportsGrid, 1));
        // deleting the other post (the menu's bottom item) takes its report too
        Steps.tap(Steps.withText(longPress(screen, "Ruder", screen.getString(R.string.delete_post)), screen.getString(R.string.delete_post)));
        // pressDelete is shared with OwnedChannelLobbyTest and is run on the reports screen after
        // the menu's Delete post is tapped.
        pressDelete(screen);
        assertEquals(0, shown(screen.reportsGrid, 0));
        // The core's post list changes apart from the grid, so it is polled on its own until
        // exactly one post is left.
        for (int i = 0; i < 250 && model.getChannelPosts(OWN, true).size() != 1; i++) {
            Steps.pump();
        }
        assertEquals(1, model.getChannelPosts(OWN, true).size());
        // The post that is left is 1, the one whose complaint was ignored, so only the deleted
        // post 2 is gone.
        assertEquals("1", model.getChannelPosts(OWN, true).get().get(0).id);
    }

    @Test
    public void lobbyReportsPaneShowsTheReportedComment() throws Exception {
        holdOwnChannel();
        // a subscriber reported a comment on post 1; the core holds the report and the comment
        Channels.hold("flaggedChannelPostComment", OWN, new JSONObject().put("channelUri", OWN).put("postId", "1").put("id", "1"));
        // Unlike the posts above, this timestamp is in microseconds: milliseconds × 1000.
        Channels.hold("comment", null, new JSONObject().put("channelUri", OWN).put("postId", "1").put("id", "1")
                .put("authorName", "Rob Crude").put("content", "You are wrong")
                .put("timestamp", Long.toString(System.currentTimeMillis() * 1000L)));
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        OwnedChannelLobbyActivity lobby = Robolectric.buildActivity(OwnedChannelLobbyActivity.class,
                Channels.openFromMyChannels(main, "Debates", OwnedChannelLobbyActivity.class)).setup().get();
        // The name is looked up in the lobby itself; no reports screen is opened in this test.
        TextView name = (TextView) lobby.findViewById(R.id.channel_report_pane_comment_user_name);
        for (int i = 0; i < 250 && !"Rob Crude".equals(name.getText().toString()); i++) {
            Steps.pump();
        }
        assertEquals("Rob Crude", name.getText().toString());
        // the pane shows the name under the commenter's avatar
        assertTrue("the commenter's name is not on screen", name.getGlobalVisibleRect(new Rect()));
    }
}
