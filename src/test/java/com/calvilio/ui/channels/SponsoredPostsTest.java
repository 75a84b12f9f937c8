package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.Channels;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.app.util.ItemType;
import com.app.util.ListItem;
import com.belralio.sponsor.Offer;
import com.belralio.sponsor.RequestFactory;
import com.belralio.sponsor.SponsoredPostManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sponsored posts in the updates feed (Updates from the slide menu) on the core stand-in's Ads stream. */
@RunWith(RobolectricTestRunner.class)
public class SponsoredPostsTest {
    static final long UPDATE_TIME = 1700000000L;
    static final long NOW = System.currentTimeMillis() / 1000L; // ads expire at a time in seconds

    final SponsoredPostManager sponsor = Alaska.getSponsoredPostManager();

    static JSONObject ad(String id, String type, String sponsor, long expiryTime) throws Exception {
        return new JSONObject().put("id", id).put("type", type).put("sponsorName", sponsor).put("expiryTime", expiryTime)
                .put("header", "Offer " + id);
    }

    /** A contact's update and the given ads are held; the updates feed as the user opens it from the app's start. */
    UpdatesFragment openFeed(JSONObject... ads) throws Exception {
        Channels.hold("recentUpdate", null, new JSONObject().put("id", "u1").put("type", "StatusMessage")
                .put("userId", "bbmpim://user/id/ann").put("text", "Busy").put("timestamp", UPDATE_TIME));
        sponsor.send(RequestFactory.listChangeRequest(java.util.Arrays.asList(ads), "ad"));
        MainActivity main = Steps.openSection("Updates");
        UpdatesFragment feed = null; // the feed's first tab
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            feed = fragment instanceof UpdatesFragment ? (UpdatesFragment) fragment : feed;
        }
        // the first start of the feed merges its sources before any ad is placed
        for (int i = 0; i < 250 && feed.dataSource.getCount() == 0; i++) {
            pump();
        }
        return feed;
    }

    /** Ids of the sponsored posts in the feed's rows, once they show the given count of them (else after 5 s) */
    static List<String> shownAds(UpdatesFragment feed, int count) throws InterruptedException {
        ListView list = (ListView) feed.getView().findViewById(R.id.updates_list);
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < 250 && ids.size() != count; i++) {
            pump();
            ids.clear();
            // the rows the list shows: it counts them anew only when told of a change
            for (int j = 0; j < list.getCount(); j++) {
                ListItem item = (ListItem) list.getItemAtPosition(j);
                if (item.type == ItemType.SPONSOREDPOST) {
                    ids.add(((Offer) item.payload).id);
                }
            }
        }
        return ids;
    }

    @Test
    public void liveSponsoredPostIsPlacedBesideTheNewestUpdate() throws Exception {
        UpdatesFragment feed = openFeed(ad("a1", "Post", "Acme", NOW + 3600L),
                ad("a2", "Post", "Acme", NOW - 1L),
                ad("a3", "Invite", "Acme", NOW + 3600L));
        // the expired one is cleared, the invite belongs to the invites list
        assertEquals(Collections.singletonList("a1"), shownAds(feed, 1));
        // its place, kept by the core: just below one of the two newest updates (picked at random)
        for (int i = 0; i < 250 && sponsor.getAd("a1").position.optString("orderingIndex").isEmpty(); i++) {
            pump();
        }
        long place = Long.parseLong(sponsor.getAd("a1").position.optString("orderingIndex"));
        List<Long> newest = new ArrayList<Long>();
        for (int j = 0; j < feed.dataSource.getCount() && newest.size() < 2; j++) {
            ListItem item = (ListItem) feed.dataSource.getItem(j);
            if (item.type != ItemType.SPONSOREDPOST) {
                newest.add(item.timestamp - 1L);
            }
        }
        assertTrue(place + " not below " + newest, newest.contains(place));
        // an ad was asked for once the feed held updates
        for (int i = 0; i < 250 && (sponsor.getOffers().size() != 1
                || sponsor.getGlobal("lastRequestedAd").getData().optLong("value") <= UPDATE_TIME); i++) {
            pump();
        }
        assertEquals(1, sponsor.getOffers().size());
        assertTrue(sponsor.getGlobal("lastRequestedAd").getData().optLong("value") > UPDATE_TIME);
    }

    @Test
    public void hiddenAdGoesAndABlockedSponsorTakesItsOtherAds() throws Exception {
        long later = NOW + 3600L;
        UpdatesFragment feed = openFeed(ad("a1", "Post", "Acme", later), ad("a4", "Post", "Acme", later),
                ad("a5", "Post", "Bolt", later));
        assertEquals(3, shownAds(feed, 3).size());
        longPressAndChoose(feed, "Offer a1", feed.getString(R.string.ad_menu_hide));
        assertEquals(2, shownAds(feed, 2).size());
        longPressAndChoose(feed, "Offer a4", feed.getString(R.string.ad_menu_block_sponsor));
        assertEquals(Collections.singletonList("a5"), shownAds(feed, 1));
    }

    /** Long press on the ad's row (showing its header), then the entry of the menu it opens */
    static void longPressAndChoose(UpdatesFragment feed, String header, String choice) throws InterruptedException {
        Steps.longPress(Steps.row((ListView) feed.getView().findViewById(R.id.updates_list), header));
        Steps.tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), choice);
    }
}
