/*
 * Checks that getConversations sends requestListAll and keeps the returned list in step with
 * listAll/listChunk answers and with listAdd, listChange and listRemove events. A chunk counts
 * only after a listAll has opened the answer. A connection reset sends another requestListAll and
 * marks the list pending, and the old contents stay until the new answer replaces them. Elements
 * from a listElements answer to another request are merged by conversationUri.
 */
package com.calvilio.list.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.app.observable.ItemList;
import com.app.request.cache.SimpleCacheListener;
import com.calvilio.events.RecordingConnection;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Whole lists of ChatDataService kept current by the core's list messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteListTest {

    /**
     * Prefix of a conversation list message; callers append the elements and the closing brackets.
     */
    private static final String CONV = "{'type':'conversation','elements':[";

    private final RecordingConnection core = new RecordingConnection();

    private final ChatDataService data = new ChatDataService(core, new SimpleCacheListener());

    private void sendAll(String elements) throws Exception {
        // listAll opens the answer, and the chunk marked last closes it and replaces the list's
        // contents.
        core.receive("listAll", "{'type':'conversation'}");
        core.receive("listChunk", CONV + elements + "],'last':true}");
    }

    @Test
    public void conversationListFollowsAddChangeAndRemove() throws Exception {
        ItemList<Conversation> list = data.getConversations();
        assertEquals("conversation", core.last("requestListAll").getString("type"));
        assertTrue(list.isPending());
        sendAll("{'conversationUri':'c1'},{'conversationUri':'c2'}");
        assertFalse(list.isPending());
        assertEquals(2, list.size());

        core.receive("listAdd", CONV + "{'conversationUri':'c3'}]}");
        // c1 keeps index 0 when changed, c2 is removed and c3 is appended, which gives c1 (subject
        // Hi) then c3.
        core.receive("listChange", CONV + "{'conversationUri':'c1','subject':'Hi'}]}");
        core.receive("listRemove", CONV + "{'conversationUri':'c2'}]}");
        assertEquals(2, list.size());
        assertEquals("Hi", list.get(0).subject);
        assertEquals("c3", list.get(1).conversationUri);
    }

    @Test
    public void chunksCountOnlyAfterListAllAndResetAsksAgain() throws Exception {
        ItemList<Conversation> list = data.getConversations();
        // A chunk with no listAll before it is ignored, so the list stays empty.
        core.receive("listChunk", CONV + "{'conversationUri':'c1'}],'last':true}");
        assertEquals(0, list.size());
        sendAll("{'conversationUri':'c1'}");

        core.reset();
        // One request comes from getConversations and one from the reset.
        assertEquals(2, core.count("requestListAll"));
        assertTrue(list.isPending());
        // A chunk with no listAll before it does not replace c1 while the list is pending.
        core.receive("listChunk", CONV + "{'conversationUri':'c9'}],'last':true}");
        assertEquals("c1", list.get(0).conversationUri);
        sendAll("{'conversationUri':'c2'}");
        assertEquals("c2", list.get(0).conversationUri);
        // The new answer replaces the list entirely, so c1 is gone and only c2 remains.
        assertEquals(1, list.size());
    }

    @Test
    public void answerToAnotherRequestIsMergedIntoTheList() throws Exception {
        ItemList<Conversation> list = data.getConversations();
        sendAll("{'conversationUri':'c1'},{'conversationUri':'c2'}");
        core.receive("listElements", "{'type':'conversation','cookie':'lookup'}");
        // c2 takes subject Hi in place, c3 is added and c1 stays, giving three conversations.
        core.receive("listChunk", CONV + "{'conversationUri':'c2','subject':'Hi'},{'conversationUri':'c3'}],'last':true}");
        assertEquals(3, list.size());
        assertEquals("Hi", list.get(1).subject);
    }
}
