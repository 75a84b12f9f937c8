/*
 * Runs the main screen's channel section end to end. Channels.holdChannel and Channels.hold are
 * called before the section opens, Steps helpers touch views and read started activities, and each
 * wait is at most 250 pump rounds. One test follows a featured channel from Discover through its
 * preview to a subscription and back to its tile in My channels. The other counts
 * GeolocationDialog instances to show the location prompt is not asked again.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.ui.dialogs.GeolocationDialog;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Channel updates → Discover lists the featured channels and posts; a channel opens its preview and is joined there. The location prompt is answered once. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverChannelsTest {

    @Test
    public void featuredChannelOpensItsPreviewWhereItIsJoined() throws Exception {
        // The channel and its post, stamped with the current time in milliseconds as text, are set
        // up before openSection so the section's first load can find them.
        Channels.holdChannel();
        Channels.hold("channelPost", Channels.URI, new JSONObject().put("id", "1").put("title", "Pea soup")
                .put("body", "Soak the peas overnight").put("timestamp", Long.toString(System.currentTimeMillis())));
        MainActivity main = Steps.openSection("Channel updates");
        Steps.touch(Steps.withText(main.getActionBar().getCustomView(), main.getString(R.string.main_channels_discover)));
        Steps.pump();
        ListView discover = (ListView) main.findViewById(R.id.discover_posts_list);
        View cell = null;
        // Stops once the Home Cooking cell exists and the list holds at least two entries, the
        // featured channel and the post; with fewer, the post row check could run too soon.
        for (int i = 0; i < 250 && (cell == null || discover.getCount() < 2); i++) {
            Steps.pump();
            cell = Steps.withText(discover, "Home Cooking");
        }
        assertNotNull("no featured channel", cell);
        assertNotNull("no featured post", Steps.row(discover, "Pea soup"));

        Steps.tap(cell);
        // The preview is built from the very intent the tap started, so the extra checked first is
        // what the preview receives.
        Intent opened = Steps.started(main, PreviewChannelActivity.class);
        assertEquals(Channels.URI, opened.getStringExtra("bbm_channel_uri"));
        PreviewChannelActivity preview = Robolectric.buildActivity(PreviewChannelActivity.class, opened).setup().get();
        // Join is tapped even if joinEnabled never became true in 250 rounds; the subscription
        // assertion below then reports the failure.
        for (int i = 0; i < 250 && !preview.joinEnabled; i++) {
            Steps.pump();
        }
        Steps.tap(Steps.withText(preview.findViewById(R.id.footer_action_bar), preview.getString(R.string.join_channel)));
        // Subscription is read from the user profile manager each round, because the join is
        // proved by the model's channel record and not by the preview's views.
        for (int i = 0; i < 250 && !Alaska.getUserProfileManager().getChannel(Channels.URI).isSubscriber; i++) {
            Steps.pump();
        }
        assertTrue("not subscribed", Alaska.getUserProfileManager().getChannel(Channels.URI).isSubscriber);
        assertTrue("the channel did not open", Steps.started(preview, ViewSubscribedChannelActivity.class) != null);

        // the joined channel's tile in My channels opens it
        Steps.touch(Steps.withText(main.getActionBar().getCustomView(), main.getString(R.string.my_channels)));
        Steps.pump();
        // The tile is chosen by its text, Home Cooking, the channel just joined, and must start
        // the subscribed channel screen with the same URI.
        Steps.tap((GridView) main.findViewById(R.id.channels_grid), "Home Cooking");
        Intent tile = Steps.started(main, ViewSubscribedChannelActivity.class);
        assertNotNull("the joined channel's tile opened no channel", tile);
        assertEquals(Channels.URI, tile.getStringExtra("bbm_channel_uri"));
    }

    /** The location prompts shown so far. */
    private static int prompts() {
        // Counts every GeolocationDialog the shadow recorded as shown, dismissed ones included, so
        // the count does not fall when a prompt is closed.
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog instanceof GeolocationDialog ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void locationPromptCancelledOnceStaysAway() throws Exception {
        Channels.holdChannel();
        // the section asks once, and the user's no (Steps.openSection answers so) is the only answer needed
        MainActivity main = Steps.openSection("Channel updates");
        Steps.pump(20);
        // After 20 pump rounds exactly one prompt was shown, and the latest dialog is no longer
        // showing, so the answer dismissed it.
        assertEquals("one location prompt", 1, prompts());
        assertFalse("a second prompt is showing", ShadowDialog.getLatestDialog().isShowing());

        // the section picked again, and the owner profile opened from its menu and left by Cancel
        Steps.openSection(main, "Channel updates");
        Steps.touch(main.findViewById(R.id.tab_overflow));
        Steps.tap((ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list), main.getString(R.string.main_edit_owner_profile));
        ChannelOwnerProfileActivity profile = Robolectric.buildActivity(ChannelOwnerProfileActivity.class,
                Steps.started(main, ChannelOwnerProfileActivity.class)).setup().get();
        Steps.pump(20);
        // Cancel is pressed by its text in the profile's custom action bar and must finish the
        // profile screen.
        Steps.press(profile.getActionBar().getCustomView(), profile.getString(R.string.cancel_narrowbutton));
        assertTrue(profile.isFinishing());
        Steps.pump(20);
        // Still one: neither picking the section again nor returning from the cancelled profile
        // showed the prompt a second time.
        assertEquals("the location prompt came back", 1, prompts());
    }
}
