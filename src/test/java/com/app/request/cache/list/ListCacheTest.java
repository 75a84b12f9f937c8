/*
 * Tests the user lookups in ChatDataService's list cache against a RecordingConnection, which
 * records outgoing requests and lets the test feed in incoming messages. Looking up an unknown
 * user returns an entry in the MAYBE state and queues a request, which is only sent when the main
 * looper runs. An answer is a listElements header carrying the request's cookie, followed by a
 * listChunk marked last. The tests cover batching, keys that an answer leaves out, a foreign
 * cookie, and change, remove and reset messages.
 */
package com.app.request.cache.list;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.app.request.cache.SimpleCacheListener;
import com.app.util.TriState;
import com.calvilio.events.RecordingConnection;
import com.calvilio.request.ChatDataService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Single users looked up through ChatDataService's ListCache, answered as the core answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListCacheTest {

    /**
     * Records every request the cache sends and delivers messages to the cache as if the core had
     * sent them.
     */
    private final RecordingConnection core = new RecordingConnection();
    private final ChatDataService data = new ChatDataService(core, new SimpleCacheListener());

    /** Runs the scheduled flush; gives the last request sent. */
    private JSONObject flush() {
        // Pending lookups are sent by a task posted to the main looper, so idling the looper is
        // what sends them.
        shadowOf(getMainLooper()).idle();
        return core.last("requestListElements");
    }

    private void answer(JSONObject request, String elements) throws Exception {
        // The cookie is copied from the request so the answer matches it; last set to true marks
        // this chunk as the end of the answer.
        core.receive("listElements", "{'type':'user','cookie':'" + request.getString("cookie") + "'}");
        core.receive("listChunk", "{'type':'user','last':true,'elements':" + elements + "}");
    }

    @Test
    public void missingUserIsAskedForAndFilledByTheAnswer() throws Exception {
        // The first lookup returns at once in the MAYBE state while its request is still unsent.
        assertEquals(TriState.MAYBE, data.getUser("u1").getState());
        JSONObject request = flush();
        assertEquals("user", request.getString("type"));
        assertEquals("u1", request.getJSONArray("elements").getJSONObject(0).getString("uri"));
        answer(request, "[{'uri':'u1','displayName':'Ann'}]");
        assertEquals(TriState.YES, data.getUser("u1").getState());
        assertEquals("Ann", data.getUser("u1").displayName);
    }

    @Test
    public void keysInOneBatchThatTheAnswerLeavesOutDoNotExist() throws Exception {
        data.getUser("u1");
        // Two lookups made before one flush go out together as a single request with two elements.
        data.getUser("u2");
        JSONObject request = flush();
        assertEquals(2, request.getJSONArray("elements").length());
        answer(request, "[{'uri':'u1'}]");
        assertEquals(TriState.YES, data.getUser("u1").getState());
        // u2 was asked for but left out of the answer, so it becomes NO instead of staying MAYBE.
        assertEquals(TriState.NO, data.getUser("u2").getState());
    }

    @Test
    public void nextBatchWaitsForTheEndOfTheCachesOwnAnswer() throws Exception {
        data.getUser("u1");
        JSONObject first = flush();
        data.getUser("u2");
        // an answer to someone else's request ends nothing
        core.receive("listElements", "{'type':'user','cookie':'other'}");
        core.receive("listChunk", "{'type':'user','last':true,'elements':[]}");
        flush();
        // Only the first request has gone out: u2 is held back, and u1 is still waiting for its
        // answer.
        assertEquals(1, core.count("requestListElements"));
        assertEquals(TriState.MAYBE, data.getUser("u1").getState());
        answer(first, "[{'uri':'u1'}]");
        // Once u1's answer ends, the next flush sends the held-back u2.
        assertEquals("u2", flush().getJSONArray("elements").getJSONObject(0).getString("uri"));
    }

    @Test
    public void changeRemoveAndResetReachLoadedUsers() throws Exception {
        data.getUser("u1");
        answer(flush(), "[{'uri':'u1','displayName':'Ann'}]");
        // A listChange replaces the displayName of an entry that is already loaded.
        core.receive("listChange", "{'type':'user','elements':[{'uri':'u1','displayName':'Bea'}]}");
        assertEquals("Bea", data.getUser("u1").displayName);
        // A listRemove turns the loaded entry to NO.
        core.receive("listRemove", "{'type':'user','elements':[{'uri':'u1'}]}");
        assertEquals(TriState.NO, data.getUser("u1").getState());
        data.getUser("u2");
        flush();
        // the request still out went to the old stream: both users are asked for again
        core.reset();
        // Only the number of elements in the request sent after the reset is checked, not which
        // URIs they are.
        assertEquals(2, flush().getJSONArray("elements").length());
    }
}
