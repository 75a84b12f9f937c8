/*
 * Puts channels into the app's model as the core would, then checks the My channels tab of the
 * channels section. held waits for the model to be ready, then hands deleteRequest a list-add
 * request for the channel record under "channel" and its uri under "localChannel". openTab
 * launches the app and switches to the tab, and shown unwraps the sticky-header grid adapter and
 * polls its sections for a display name. One test checks that owned and joined channels land in
 * sections 0 and 1 and that the menu's favourite entry sets isFavourite. The other checks that a
 * Failed channel is created again on tap, keeping its description and leaving one local channel.
 */
package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.start.LaunchScreen;
import com.app.ui.SectionedGridAdapter;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UriRef;
import com.calvilio.request.UserProfileManager;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import java.io.File;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The my channels tab (MyChannelsFragment in MainActivity) over the core stand-in's channels. */
@RunWith(RobolectricTestRunner.class)
public class MyChannelsTest {

    /**
     * The same UserProfileManager the screens use, so changes made through the tab show up here.
     */
    final UserProfileManager model = Alaska.getModel();

    /** A channel the core already holds, listed among the local channels */
    void held(JSONObject channel) throws Exception {
        // the binding to this test's core host is handed over on the main looper
        pump();
        // Up to 250 pumps until isReady; the loop does not fail if the model never gets ready, and
        // the requests below are sent anyway.
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        // The full record goes under "channel", then only its uri under "localChannel", which
        // lists it among the local channels.
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(channel), "channel"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", channel.getString("uri"))), "localChannel"));
    }

    /** The My channels tab's grid, as the user opens it from the app's start */
    static GridView openTab() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        Steps.openSection(main, main.getString(R.string.main_section_channels));
        // The tab is chosen by touching the My channels text in the action bar's custom view.
        Steps.touch(Steps.withText(main.getActionBar().getCustomView(), main.getString(R.string.my_channels)));
        return (GridView) main.findViewById(R.id.channels_grid);
    }

    /** Whether the grid shows the named channel in the section (0 owned, 1 joined), within 5 s */
    static boolean shown(GridView view, int section, String name) throws InterruptedException {
        // The GridView's adapter is the sticky-headers wrapper; the sections are on the
        // SectionedGridAdapter it wraps.
        SectionedGridAdapter<?, ?, ?> grid = (SectionedGridAdapter<?, ?, ?>)
                ((StickyGridHeadersBaseAdapterWrapper) view.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 250; i++) {
            pump();
            // The header count check keeps getSection from being asked for a section that does not
            // exist yet, such as section 1 while only owned channels are listed.
            for (int j = 0; grid.getNumHeaders() > section && j < grid.getSection(section).items.size(); j++) {
                // Items are cast to ChannelDetails and matched on displayName.
                if (name.equals(((ChannelDetails) grid.getSection(section).items.get(j)).displayName)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void joinedChannelIsListedApartAndMarkedFavouriteFromItsMenu() throws Exception {
        held(new JSONObject().put("uri", "bbmpim://channel/ex/C0FFEE01").put("displayName", "Alpha")
                .put("isOwner", true).put("status", "Created"));
        held(new JSONObject().put("uri", "bbmpim://channel/ex/C0FFEE02").put("displayName", "Beta")
                .put("isSubscriber", true).put("status", "Created"));
        GridView grid = openTab();
        // Beta has isSubscriber only, so it belongs in section 1; Alpha has isOwner, so section 0.
        assertTrue("Beta is not listed as joined", shown(grid, 1, "Beta"));
        assertTrue("Alpha is not listed as owned", shown(grid, 0, "Alpha"));

        // long press on Beta, then its favourite entry
        Steps.longPress(Steps.row(grid, "Beta"));
        // The grid's context is the MainActivity openTab launched, which holds the slide menu.
        MainActivity main = (MainActivity) grid.getContext();
        Steps.tap((ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list),
                main.getString(R.string.my_channels_fragment_mark_favorite));
        // The flag is read from the model's channel each round, since the menu entry's effect
        // arrives later.
        for (int i = 0; i < 250 && !model.getChannel("bbmpim://channel/ex/C0FFEE02").isFavourite; i++) {
            pump();
        }
        assertTrue("the channel was not made a favourite", model.getChannel("bbmpim://channel/ex/C0FFEE02").isFavourite);
    }

    @Test
    public void failedChannelIsCreatedAgainWhenTapped() throws Exception {
        // An empty file in the cache dir gives imagePath a file that exists; createNewFile returns
        // false if it is already there, and the test goes on.
        File picture = new File(Alaska.getInstance().getCacheDir(), "gamma.jpg");
        picture.createNewFile();
        held(new JSONObject().put("uri", "bbmpim://channel/ex/C0FFEE03").put("displayName", "Gamma")
                .put("isOwner", true).put("status", "Failed").put("description", "trail news")
                .put("imagePath", picture.getPath()));
        Steps.tap(openTab(), "Gamma");
        ChannelDetails again = null;
        // Each round rescans every local channel for one named Gamma with status Created; the
        // conditional keeps any earlier match.
        for (int i = 0; i < 250 && again == null; i++) {
            pump();
            ItemList<UriRef> local = model.getLocalChannels();
            for (int j = 0; j < local.size(); j++) {
                ChannelDetails channel = model.getChannel(local.get(j).uri);
                again = "Gamma".equals(channel.displayName) && "Created".equals(channel.status) ? channel : again;
            }
        }
        assertNotNull("the channel was not created again", again);
        // The recreated channel keeps the description of the failed record.
        assertEquals("trail news", again.description);
        // Exactly one local channel: the recreated one is not listed beside the failed one.
        assertEquals(1, model.getLocalChannels().size());
    }
}
