/*
 * Checks under Robolectric that the My channels tab of the channels section lists an owned channel
 * whose tile opens its lobby, and that the lobby's reports pane leads to a grid showing a flagged
 * post. Channel, post and flag records are held in the shared model before the main screen opens.
 * Each screen after that is built from the intent that the previous screen started.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Channels.hold;
import static com.app.ui.activities.Steps.openSection;
import static com.app.ui.activities.Steps.pump;
import static com.app.ui.activities.Steps.row;
import static com.app.ui.activities.Steps.started;
import static com.app.ui.activities.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import com.app.Alaska;
import com.app.R;
import com.app.util.ChannelUtils;
import com.calvilio.request.UserProfileManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's My channels tiles, and the reports of an owned channel opened from them. */
@RunWith(RobolectricTestRunner.class)
public class MyChannelsJobTest {
    /**
     * URI of the owned channel; the post and the flag below are filed under it.
     */
    static final String OWNED = "bbmpim://channel/ex/0D3BA7E5";

    @Test
    public void ownedChannelsTileOpensItsLobbyWhoseReportsShowTheReport() throws Exception {
        // a channel the user follows and one the user owns, with a post that a subscriber reported
        Channels.holdChannel();
        // The channel from Channels.holdChannel is held as subscribed, so the owned channel is not
        // the only channel held.
        hold("channel", null, new JSONObject().put("uri", Channels.URI).put("isSubscriber", true).put("status", "Created"));
        hold("localChannel", null, new JSONObject().put("uri", Channels.URI));
        hold("channel", null, new JSONObject().put("uri", OWNED).put("displayName", "Debates").put("isOwner", true)
                .put("status", "Created"));
        hold("localChannel", null, new JSONObject().put("uri", OWNED));
        // The post is created through ChannelUtils; the loop waits up to 250 pumps until the model
        // lists one post for the owned channel.
        ChannelUtils.sendPendingPost("Rude", "one", null, OWNED);
        UserProfileManager model = Alaska.getModel();
        for (int i = 0; i < 250 && model.getChannelPosts(OWNED, true).size() < 1; i++) {
            pump();
        }
        // The post id is read from the model because the flag record must name that same post.
        String post = model.getChannelPosts(OWNED, true).get().get(0).id;
        hold("flaggedChannelPost", OWNED, new JSONObject().put("channelUri", OWNED).put("id", post));

        MainActivity main = openSection("Channel updates");
        View myChannels = Steps.withText(main.getActionBar().getCustomView(), main.getString(R.string.my_channels));
        assertNotNull("no My channels tab", myChannels);
        Steps.touch(myChannels);
        pump();
        tap((AbsListView) main.findViewById(R.id.channels_grid), "Debates");
        // The intent must start the owned lobby and carry the owned URI, not the followed
        // channel's URI.
        Intent opened = started(main, OwnedChannelLobbyActivity.class);
        assertNotNull("the tile opened no channel", opened);
        assertEquals(OWNED, opened.getStringExtra("bbm_channel_uri"));

        // The lobby is built from that intent, because Robolectric only records started
        // activities.
        OwnedChannelLobbyActivity lobby = Robolectric.buildActivity(OwnedChannelLobbyActivity.class, opened).setup().get();
        Steps.touch(lobby.reportsPane);
        ChannelReportsActivity reports = Robolectric.buildActivity(ChannelReportsActivity.class,
                started(lobby, ChannelReportsActivity.class)).setup().get();
        AbsListView grid = (AbsListView) reports.findViewById(R.id.reports_grid);
        View reported = row(grid, "Rude");
        assertNotNull("the reports grid shows no report", reported);
        // The empty view must stay hidden once a report is shown.
        assertFalse(reports.findViewById(R.id.report_empty_layout).isShown());
    }
}
