/*
 * Covers the basic life of the ascending channel-post SparseList of ChatDataService. A range read
 * returns whatever is stored at once and asks the core for the rest, and the answer fills the list
 * in key order. A key that is not held is asked for on its own, and change messages update stored
 * posts. An error ends loading until the next read asks again. Answers arrive through a
 * RecordingConnection as a sparseElements header with minId and maxId, then a sparseChunk marked
 * last.
 */
package com.app.request.cache.sparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** A channel's posts paged in through ChatDataService's SparseList, answered as the core answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SparseListTest {

    private final RecordingConnection core = new RecordingConnection();

    private final ChatDataService data = new ChatDataService(core, new SimpleCacheListener());

    private void answer(String meta, String elements) throws Exception {
        core.receive("sparseElements", "{'type':'channelPost','id':'ch1'" + meta + "}");
        core.receive("sparseChunk", "{'type':'channelPost','id':'ch1','last':true,'elements':[" + elements + "]}");
    }

    private static String keys(List<ChannelPost> posts) {
        String keys = "";
        for (ChannelPost post : posts) {
            keys += " " + post.id;
        }
        return keys.trim();
    }

    @Test
    public void postsLoadPageByPageInKeyOrder() throws Exception {
        AdapterContext<ChannelPost> posts = data.getChannelPosts("ch1", false);
        // The first read finds nothing stored and returns an empty list, while sending a request
        // whose limit equals the two positions asked for.
        assertEquals(0, posts.subList(0, 2).size());
        assertEquals("2", core.last("requestSparseElements").getString("limit"));
        assertTrue(posts.isLoading());
        // The elements arrive out of order, p2 before p1, yet the list reads p1 p2.
        answer(",'minId':'p1','maxId':'p2'", "{'id':'p2'},{'id':'p1'}");
        assertFalse(posts.isLoading());
        assertEquals("p1 p2", keys(posts.subList(0, 2)));

        posts.subList(0, 3);
        // The next page starts at the highest id held, p2; the answer repeats p2, but the list
        // holds it only once.
        assertEquals("p2", core.last("requestSparseElements").getString("minId"));
        answer(",'minId':'p2','maxId':'p3'", "{'id':'p2'},{'id':'p3'}");
        assertEquals("p1 p2 p3", keys(posts.subList(0, 3)));
    }

    @Test
    public void missingPostIsAskedForSinglyAndChangesReachStoredPosts() throws Exception {
        AdapterContext<ChannelPost> posts = data.getChannelPosts("ch1", false);
        posts.subList(0, 2);
        answer(",'minId':'p1','maxId':'p3'", "{'id':'p1'},{'id':'p3'}");
        posts.getElementByKey("p2");
        // The lookup by key sends a request starting at that key with a limit of 1.
        assertEquals("p2 1", core.last("requestSparseElements").getString("minId") + " "
                + core.last("requestSparseElements").getString("limit"));
        answer(",'minId':'p2','maxId':'p2'", "{'id':'p2'}");
        assertEquals("p1 p2 p3", keys(posts.subList(0, 3)));

        // The change carries a new title for p2, which sits at index 1 of the list.
        core.receive("sparseChange", "{'type':'channelPost','id':'ch1','elements':[{'id':'p2','title':'New'}]}");
        assertEquals("New", posts.subList(0, 3).get(1).title);
    }

    @Test
    public void errorEndsLoadingAndAnEmptyAnswerCompletesTheList() throws Exception {
        AdapterContext<ChannelPost> posts = data.getChannelPosts("ch1", false);
        posts.subList(0, 2);
        // A header with temporaryError and no chunk ends loading, and its text becomes the list's
        // error.
        core.receive("sparseElements", "{'type':'channelPost','id':'ch1','temporaryError':'busy'}");
        assertFalse(posts.isLoading());
        assertEquals("busy", posts.getError());

        posts.subList(0, 2);
        // Reading again after the error sends a new request, the second in total.
        assertEquals(2, core.count("requestSparseElements"));
        // An empty header and an empty last chunk clear the error and mark the list complete.
        answer("", "");
        assertFalse(posts.hasError());
        assertTrue(posts.isComplete());
    }
}
