/*
 * Checks ChatDataService.findStickerPacks over a RecordingConnection. The request carries the
 * filter as criteria plus a cookie, and a listElements with that cookie followed by a listChunk
 * fills the list. Elements that fail enabled=true are left out, and a change that stops an element
 * matching drops it. A newly matching element is requested with requestListElements, and answers
 * under another cookie are merged through the same filter.
 */
package com.calvilio.list.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.observable.ItemList;
import com.app.request.cache.SimpleCacheListener;
import com.calvilio.events.RecordingConnection;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactEntry;
import com.calvilio.request.PurchaseRecord;
import com.google.common.base.Optional;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A list of ChatDataService the core fills with the elements matching a filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MatchingListTest {

    private final RecordingConnection core = new RecordingConnection();

    /**
     * Shares the recording connection, so each request the service sends lands in core.sent and
     * core.receive reaches the service's listeners.
     */
    private final ChatDataService data = new ChatDataService(core, new SimpleCacheListener());

    @Test
    public void filteredListHoldsOnlyMatchingElements() throws Exception {
        ContactEntry enabled = new ContactEntry();
        // Only enabled is set on the filter; the other criteria stay absent.
        enabled.enabled = Optional.of(Boolean.TRUE);
        ItemList<PurchaseRecord> packs = data.findStickerPacks(enabled);
        JSONObject request = core.last("requestListMatching");
        assertTrue(request.getJSONObject("criteria").getBoolean("enabled"));

        core.receive("listElements", "{'type':'stickerPack','cookie':'" + request.getString("cookie") + "'}");
        // p2 has no enabled field, so it fails enabled=true and is left out, leaving only p1.
        core.receive("listChunk", "{'type':'stickerPack','last':true,'elements':[{'id':'p1','enabled':true},{'id':'p2'}]}");
        assertEquals("p1", packs.get(0).id);
        assertEquals(1, packs.size());

        // p1 turning disabled takes it off the list; p3 is not added directly but is asked for by
        // id.
        core.receive("listChange", "{'type':'stickerPack','elements':[{'id':'p1','enabled':false},{'id':'p3','enabled':true}]}");
        assertEquals(0, packs.size());
        assertEquals("p3", core.last("requestListElements").getJSONArray("elements").getJSONObject(0).getString("id"));
    }

    @Test
    public void answerToAPackLookupIsMergedByTheFilter() throws Exception {
        ContactEntry enabled = new ContactEntry();
        enabled.enabled = Optional.of(Boolean.TRUE);
        ItemList<PurchaseRecord> packs = data.findStickerPacks(enabled);
        core.receive("listElements", "{'type':'stickerPack','cookie':'" + core.last("requestListMatching").getString("cookie") + "'}");
        core.receive("listChunk", "{'type':'stickerPack','last':true,'elements':[{'id':'p1','enabled':true},{'id':'p2','enabled':true}]}");

        data.getStickerPack("p1");
        // The lookup cookie is not the list's, yet its chunk still updates the list: p1 without
        // enabled drops out and p4 joins, leaving p2 then p4.
        core.receive("listElements", "{'type':'stickerPack','cookie':'lookup'}");
        core.receive("listChunk", "{'type':'stickerPack','last':true,'elements':[{'id':'p1'},{'id':'p4','enabled':true}]}");
        assertEquals(2, packs.size());
        assertEquals("p2", packs.get(0).id);
        assertEquals("p4", packs.get(1).id);
    }
}
