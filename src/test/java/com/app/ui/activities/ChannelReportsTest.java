package com.app.ui.activities;

import static com.app.ui.activities.NewChannelTest.createChannel;
import static com.app.ui.activities.NewChannelTest.openLobby;
import static com.app.ui.activities.NewChannelTest.pump;
import static com.app.ui.activities.OwnedChannelLobbyTest.pressDelete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.app.Alaska;
import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelUtils;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelPost;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.RequestListAddRequest;
import com.calvilio.request.UserProfileManager;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Moderating the reports on an own channel (ChannelReportsActivity from the lobby) against the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReportsTest {

    final UserProfileManager model = Alaska.getModel();

    /** The reported posts the screen lists, once there are that many (else after 5 s) */
    static List<ReportItemData> reported(ChannelReportsActivity screen, int count) throws InterruptedException {
        List<ReportItemData> items = new ArrayList<ReportItemData>();
        for (int i = 0; i < 250 && (items.size() != count || screen.postsLoader.getItems().size() != count); i++) {
            pump();
            items = screen.reportsAdapter.getNumHeaders() > 0 ? screen.reportsAdapter.getSection(0).items : items;
        }
        return items;
    }

    @Test
    public void ignoredComplaintAndDeletedPostLeaveTheReports() throws Exception {
        ChannelDetails channel = createChannel(model, "Debates");
        assertNotNull(channel);
        OwnedChannelLobbyActivity lobby = openLobby(channel.uri);
        ChannelUtils.sendPendingPost("Rude", "one", null, channel.uri);
        ChannelUtils.sendPendingPost("Ruder", "two", null, channel.uri);
        for (int i = 0; i < 250 && model.getChannelPosts(channel.uri, true).size() < 2; i++) {
            pump();
        }
        // subscribers reported both posts; the core holds their reports
        List<JSONObject> reports = new ArrayList<JSONObject>();
        for (ChannelPost post : model.getChannelPosts(channel.uri, true).get()) {
            reports.add(new JSONObject().put("channelUri", channel.uri).put("id", post.id));
        }
        RequestListAddRequest held = InvitationsLoader.createRequestListAdd(reports, "flaggedChannelPost");
        held.put("id", channel.uri);
        model.deleteRequest(held);

        lobby.reportsPane.performClick();
        ChannelReportsActivity screen = Robolectric.buildActivity(ChannelReportsActivity.class,
                Shadows.shadowOf(lobby).getNextStartedActivity()).setup().get();
        List<ReportItemData> items = reported(screen, 2);
        assertEquals(2, items.size());

        // ignoring the complaint keeps the post
        String kept = items.get(0).itemId;
        new ReportsMenuListener(screen, items.get(0)).onItemClick(
                new SlidingMenuItem(R.id.slide_menu_item_channels_ignore_complain, null, "", null), 0);
        items = reported(screen, 1);
        assertEquals(1, items.size());
        // deleting the other post takes its report too
        new ReportsActionClickListener(screen, items.get(0)).onClick(null);
        pressDelete(screen);
        assertEquals(0, reported(screen, 0).size());
        assertEquals(1, model.getChannelPosts(channel.uri, true).size());
        assertEquals(kept, model.getChannelPosts(channel.uri, true).get().get(0).id);
    }
}
