/*
 * Checks how the ascending channel-post SparseList of ChatDataService copes with a connection
 * reset, with a refresh whose answer differs from what is stored, and with a page beyond the
 * stored posts. Each test reads a range and answers it through the RecordingConnection, with a
 * sparseElements header and a sparseChunk marked last. It then compares the ids in list order with
 * the expected keys. The keys helper joins ids with spaces and trims the trailing one.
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

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A channel's posts paged in through ChatDataService's SparseList, answered as the core answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SparseListFaultTest {

    private final RecordingConnection core = new RecordingConnection();

    private final ChatDataService data = new ChatDataService(core, new SimpleCacheListener());

    private void answer(String meta, String elements) throws Exception {
        core.receive("sparseElements", "{'type':'channelPost','id':'ch1'" + meta + "}");
        core.receive("sparseChunk", "{'type':'channelPost','id':'ch1','last':true,'elements':[" + elements + "]}");
    }

    private static String keys(List<ChannelPost> posts) {
        StringBuilder keys = new StringBuilder();
        for (ChannelPost post : posts) {
            keys.append(post.id).append(' ');
        }
        return keys.toString().trim();
    }

    @Test
    public void connectionResetAsksForThePostsAgain() throws Exception {
        AdapterContext<ChannelPost> posts = data.getChannelPosts("ch1", false);
        posts.subList(0, 2);
        answer(",'minId':'p1','maxId':'p2'", "{'id':'p1'},{'id':'p2'}");
        // The reset makes the list send its request again, which is the second in total.
        core.reset();
        assertEquals(2, core.count("requestSparseElements"));
        // The answer after the reset holds only p1.
        answer(",'minId':'p1','maxId':'p1'", "{'id':'p1'}");
        // Only p1 remains after the reset answer, so p2, stored before the reset, is gone.
        assertEquals("p1", keys(posts.subList(0, posts.size())));
    }

    @Test
    public void refreshAfterTheLastPostsWentAwayKeepsNoDuplicates() throws Exception {
        AdapterContext<ChannelPost> posts = data.getChannelPosts("ch1", false);
        posts.subList(0, 3);
        answer(",'minId':'p1','maxId':'p3'", "{'id':'p1'},{'id':'p2'},{'id':'p3'}");
        // reset(false) asks again for the shown range; this time the answer stops at p2.
        posts.reset(false);
        answer(",'minId':'p1','maxId':'p2'", "{'id':'p1'},{'id':'p2'}");
        // p3, which the new answer leaves out, is kept, and p1 and p2 appear once each: three
        // entries, not five.
        assertEquals("p1 p2 p3", keys(posts.subList(0, posts.size())));
    }

    @Test
    public void refreshWithANewPostKeepsTheLaterStoredOne() throws Exception {
        AdapterContext<ChannelPost> posts = data.getChannelPosts("ch1", false);
        posts.subList(0, 3);
        answer(",'minId':'p1','maxId':'p4'", "{'id':'p1'},{'id':'p2'},{'id':'p4'}");
        posts.reset(false);
        // The new answer brings p3 between the stored p2 and p4, and p4, above the answer's maxId,
        // is kept.
        answer(",'minId':'p1','maxId':'p3'", "{'id':'p1'},{'id':'p2'},{'id':'p3'}");
        assertEquals("p1 p2 p3 p4", keys(posts.subList(0, posts.size())));
    }

    @Test
    public void aPagePastTheStoredPostsIsEmptyAndAsksForMore() throws Exception {
        AdapterContext<ChannelPost> posts = data.getChannelPosts("ch1", false);
        posts.subList(0, 2);
        answer(",'minId':'p1','maxId':'p2'", "{'id':'p1'},{'id':'p2'}");
        // Positions 3 to 5 lie past the two stored posts, so the page comes back empty and a
        // second request goes out for more.
        assertEquals("", keys(posts.subList(3, 6)));
        assertEquals(2, core.count("requestSparseElements"));
    }
}
