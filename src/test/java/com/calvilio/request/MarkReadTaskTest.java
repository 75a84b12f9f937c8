/*
 * Drives UserProfileManager.submitUpdate against a RecordingConnection, which records every
 * message the model sends and lets the test feed it the core's replies, and checks which
 * messageStatus messages go out. The answer helper plays the core's side. It idles the main looper
 * so scheduled requestListElements lookups are sent, then replies to each unanswered lookup of one
 * type with a listElements header carrying its cookie and a single final listChunk. The answered
 * set keeps a lookup from being answered twice across calls. unread reads the model's cached
 * conversation and its last message, so it only works once both lists have been answered.
 */
package com.calvilio.request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.app.request.cache.SimpleCacheListener;
import com.calvilio.events.Message;
import com.calvilio.events.RecordingConnection;
import java.util.HashSet;
import java.util.Set;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Marking a chat read (submitUpdate, as the chat screen does), the core's side recorded. */
@RunWith(RobolectricTestRunner.class)
public class MarkReadTaskTest {
    /**
     * The trailing "abc" matches the 'conv' field of the message elements fed below and the id
     * unread passes to makeKey.
     */
    static final String URI = "bbmpim://conversation/abc";

    private final RecordingConnection core = new RecordingConnection();
    /**
     * Built on the recording connection, so every request the model makes lands in core.sent and
     * every core.receive reaches it.
     */
    private final UserProfileManager model = new UserProfileManager(core, RuntimeEnvironment.getApplication(), new SimpleCacheListener());

    /**
     * Lookups already replied to; add returns false for one already present, which is how answer
     * skips it.
     */
    private final Set<Message> answered = new HashSet<Message>();

    /** Runs the scheduled lookups and answers each new one of the given type with elements. */
    private void answer(String type, String elements) throws Exception {
        // Idle first so lookups the model scheduled on the main looper are actually in core.sent
        // before it is scanned.
        shadowOf(getMainLooper()).idle();
        // Walks an array copy, so messages the model sends while handling core.receive do not
        // change the collection being iterated.
        for (Message sent : core.sent.toArray(new Message[0])) {
            JSONObject data = sent.getData();
            if (sent.getType().equals("requestListElements") && data.getString("type").equals(type)
                    && answered.add(sent)) {
                // The header echoes the lookup's own cookie; the chunk marked last:true then
                // delivers all elements in one piece.
                core.receive("listElements", "{'type':'" + type + "','cookie':'" + data.getString("cookie") + "'}");
                core.receive("listChunk", "{'type':'" + type + "','last':true,'elements':" + elements + "}");
            }
        }
        // Idle again so the model's reactions to the answers, such as a messageStatus send, run
        // before the test asserts.
        shadowOf(getMainLooper()).idle();
    }

    private boolean unread() {
        // Pairs conversation id "abc" with the conversation's lastMessageId, so this is the newest
        // message as the conversation list reports it.
        ChatMessage last = model.makeKey("abc", model.getConversation(URI).lastMessageId);
        // Unread means incoming with any status other than Read, compared case-insensitively:
        // 'Delivered' counts, 'Read' or 'read' does not.
        return last.incoming && !last.status.equalsIgnoreCase("Read");
    }

    @Test
    public void newestIncomingMessageIsMarkedReadOnceUntilANewOneComes() throws Exception {
        // The model knows no conversation yet, so this call can only schedule lookups.
        model.submitUpdate(URI);
        assertEquals("nothing is sent before the conversation is known", 0, core.count("messageStatus"));
        // The conversation names message 2 as the last one; message 1 is also delivered, but only
        // id 2 is expected in the status.
        answer("conversation", "[{'conversationUri':'" + URI + "','lastMessageId':2}]");
        answer("message", "[{'conv':'abc','id':'2','incoming':true,'status':'Delivered'},"
                + "{'conv':'abc','id':'1','incoming':true,'status':'Delivered'}]");
        // The status has been sent, but the local copy still reads Delivered until the core's
        // listChange arrives.
        assertTrue(unread());
        JSONObject status = core.last("messageStatus");
        assertEquals(URI, status.getString("conversationUri"));
        assertEquals("2", status.getString("id"));
        assertEquals("Read", status.getString("status"));
        // again before the core answers: the same last message is not reported twice
        model.submitUpdate(URI);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, core.count("messageStatus"));
        // The core confirms by changing message 2 to Read, which unread then sees.
        core.receive("listChange", "{'type':'message','elements':[{'conv':'abc','id':'2','status':'Read'}]}");
        assertFalse(unread());
        // a newer incoming message is reported in its turn
        core.receive("listChange", "{'type':'conversation','elements':[{'conversationUri':'" + URI + "','lastMessageId':3}]}");
        model.submitUpdate(URI);
        answer("message", "[{'conv':'abc','id':'3','incoming':true,'status':'Delivered'}]");
        // Two statuses in all, one for message 2 and one for message 3.
        assertEquals(2, core.count("messageStatus"));
        assertEquals("3", core.last("messageStatus").getString("id"));
    }
}
