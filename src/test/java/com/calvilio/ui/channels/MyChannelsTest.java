package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.ui.SectionedGridAdapter;
import com.app.ui.activities.MainActivity;
import com.app.ui.slidingmenu.SlidingMenuItem;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The my channels tab (MyChannelsFragment in MainActivity) over the core stand-in's channels. */
@RunWith(RobolectricTestRunner.class)
public class MyChannelsTest {

    final UserProfileManager model = Alaska.getModel();

    /** A channel the core already holds, listed among the local channels */
    void held(JSONObject channel) throws Exception {
        // the binding to this test's core host is handed over on the main looper
        pump();
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(channel), "channel"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", channel.getString("uri"))), "localChannel"));
    }

    /** The tab as the user opens it, once the grid shows the named channel in the section (0 owned, 1 joined) */
    MyChannelsFragment openTab(int section, String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showSection(R.id.slide_menu_item_main_my_channels);
        pump();
        MyChannelsFragment tab = null;
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            tab = fragment instanceof MyChannelsFragment ? (MyChannelsFragment) fragment : tab;
        }
        SectionedGridAdapter<?, ?, ?> grid = (SectionedGridAdapter<?, ?, ?>)
                ((StickyGridHeadersBaseAdapterWrapper) tab.channelsGrid.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 250; i++) {
            pump();
            for (int j = 0; grid.getNumHeaders() > section && j < grid.getSection(section).items.size(); j++) {
                if (name.equals(((ChannelDetails) grid.getSection(section).items.get(j)).displayName)) {
                    return tab;
                }
            }
        }
        throw new AssertionError(name + " is not shown in section " + section);
    }

    @Test
    public void joinedChannelIsListedApartAndMarkedFavouriteFromItsMenu() throws Exception {
        held(new JSONObject().put("uri", "bbmpim://channel/ex/C0FFEE01").put("displayName", "Alpha")
                .put("isOwner", true).put("status", "Created"));
        held(new JSONObject().put("uri", "bbmpim://channel/ex/C0FFEE02").put("displayName", "Beta")
                .put("isSubscriber", true).put("status", "Created"));
        MyChannelsFragment tab = openTab(1, "Beta");
        openTab(0, "Alpha");

        // long press on Beta, then its favourite entry
        tab.onItemLongClick(model.getChannel("bbmpim://channel/ex/C0FFEE02"));
        SlideMenuFragment menu = tab.activity.getSlideMenu();
        SlidingMenuItem favourite = menu.items.items.get(0);
        assertEquals(R.id.slide_menu_item_channels_favorite_channel, favourite.index);
        menu.itemClickListener.onItemClick(favourite, 0);
        for (int i = 0; i < 250 && !model.getChannel("bbmpim://channel/ex/C0FFEE02").isFavourite; i++) {
            pump();
        }
        assertTrue("the channel was not made a favourite", model.getChannel("bbmpim://channel/ex/C0FFEE02").isFavourite);
    }

    @Test
    public void failedChannelIsCreatedAgainWhenTapped() throws Exception {
        File picture = new File(Alaska.getInstance().getCacheDir(), "gamma.jpg");
        picture.createNewFile();
        held(new JSONObject().put("uri", "bbmpim://channel/ex/C0FFEE03").put("displayName", "Gamma")
                .put("isOwner", true).put("status", "Failed").put("description", "trail news")
                .put("imagePath", picture.getPath()));
        MyChannelsFragment tab = openTab(0, "Gamma");

        tab.onItemClick(model.getChannel("bbmpim://channel/ex/C0FFEE03"));
        ChannelDetails again = null;
        for (int i = 0; i < 250 && again == null; i++) {
            pump();
            ItemList<UriRef> local = model.getLocalChannels();
            for (int j = 0; j < local.size(); j++) {
                ChannelDetails channel = model.getChannel(local.get(j).uri);
                again = "Gamma".equals(channel.displayName) && "Created".equals(channel.status) ? channel : again;
            }
        }
        assertNotNull("the channel was not created again", again);
        assertEquals("trail news", again.description);
        assertEquals(1, model.getLocalChannels().size());
    }
}
