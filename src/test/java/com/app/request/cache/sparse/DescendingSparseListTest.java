/*
 * Pages channel ch1's posts through getChannelPosts with true, which gives a newest-first list.
 * Reading a range sends a sparse request, and each answer is a sparseElements header with minId
 * and maxId, then a sparseChunk marked last. The tests check that posts show newest first whatever
 * order they arrive in. They also check that paging asks for older posts below the lowest id held,
 * and that a post fetched by key lands between its neighbours.
 */
package com.app.request.cache.sparse;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.app.observable.AdapterContext;
import com.app.request.cache.SimpleCacheListener;
import com.calvilio.events.RecordingConnection;
import com.calvilio.request.ChannelPost;
import com.calvilio.request.ChatDataService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A channel's posts in newest-first order, paged in through ChatDataService's SparseList. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DescendingSparseListTest {

    private final RecordingConnection core = new RecordingConnection();

    private final ChatDataService data = new ChatDataService(core, new SimpleCacheListener());

    private void answer(String meta, String elements) throws Exception {
        core.receive("sparseElements", "{'type':'channelPost','id':'ch1'" + meta + "}");
        core.receive("sparseChunk", "{'type':'channelPost','id':'ch1','last':true,'elements':[" + elements + "]}");
    }

    /**
     * Joins the post ids with single spaces; an empty list gives an empty string.
     */
    private static String keys(List<ChannelPost> posts) {
        String keys = "";
        for (ChannelPost post : posts) {
            keys += " " + post.id;
        }
        return keys.trim();
    }

    @Test
    public void descendingPostsRunFromTheNewestAndPageTowardsOlder() throws Exception {
        AdapterContext<ChannelPost> posts = data.getChannelPosts("ch1", true);
        // Reading positions 0 to 2 of the empty list sends the first request; the returned list is
        // not used.
        posts.subList(0, 2);
        answer(",'minId':'p2','maxId':'p3'", "{'id':'p2'},{'id':'p3'}");
        assertEquals("p3 p2", keys(posts.subList(0, 2)));
        posts.subList(0, 3);
        // A third position needs older posts, so the next request's maxId is the oldest id held,
        // p2; the answer repeats p2, yet the list holds it once.
        assertEquals("p2", core.last("requestSparseElements").getString("maxId"));
        answer(",'minId':'p1','maxId':'p2'", "{'id':'p1'},{'id':'p2'}");
        assertEquals("p3 p2 p1", keys(posts.subList(0, 3)));
    }

    @Test
    public void missingPostIsSlottedInNewestFirst() throws Exception {
        AdapterContext<ChannelPost> posts = data.getChannelPosts("ch1", true);
        posts.subList(0, 2);
        answer(",'minId':'p1','maxId':'p3'", "{'id':'p1'},{'id':'p3'}");
        // Asking for a key that is not held sends a request for that post alone.
        posts.getElementByKey("p2");
        answer(",'minId':'p2','maxId':'p2'", "{'id':'p2'}");
        // p2, fetched on its own, lands between p3 and p1.
        assertEquals("p3 p2 p1", keys(posts.subList(0, 3)));
    }
}
