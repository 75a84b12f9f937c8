package com.calvilio.request;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.Alaska;
import com.app.util.TriState;
import com.google.common.collect.Lists;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting a chat and sending text through the app's model (TestAlaska) to the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    static final String CONTACT = "bbmpim://user/id/chatpartner";

    /** Idles the main looper until the conversation list holds uri, or 5 s pass. */
    static Conversation listed(UserProfileManager model, String uri) throws Exception {
        for (int i = 0; i < 250; i++) {
            pump();
            if (!model.getConversations().isPending()) {
                List<Conversation> all = model.getConversations().get();
                for (Conversation conversation : all) {
                    if (conversation.conversationUri.equals(uri)) {
                        return conversation;
                    }
                }
            }
        }
        return null;
    }

    static String startChat(UserProfileManager model) throws Exception {
        // as SponsoredAdActivity / ChannelUtils do; ConversationCreateTask answers on the main thread
        com.google.b.f.a.l<String> uri = model.fetchPersonalMessageFuture(CONTACT);
        for (int i = 0; i < 250 && !uri.isDone(); i++) {
            pump();
        }
        assertTrue("no conversation uri came back", uri.isDone());
        return uri.get();
    }

    @Test
    public void startedChatAppearsInTheListAndIsReusedForTheSameContact() throws Exception {
        UserProfileManager model = Alaska.getModel();
        String uri = startChat(model);
        assertTrue(uri, uri.startsWith("bbmpim://conversation/"));
        Conversation conversation = listed(model, uri);
        assertTrue("the started chat is not in the conversation list", conversation != null);
        assertEquals(Lists.newArrayList(CONTACT), conversation.participants);
        assertFalse(conversation.isGroupChat);
        // a second start with the same contact finds the 1:1 chat instead of making another
        assertEquals(uri, startChat(model));
    }

    @Test
    public void sentTextIsInTheMessagesAndTheConversationRecord() throws Exception {
        UserProfileManager model = Alaska.getModel();
        String uri = startChat(model);
        assertTrue(listed(model, uri) != null);
        // as ConversationActivity.sendPending sends plain text
        model.deleteRequest(InvitationsLoader.createTextMessage("hello there", Lists.newArrayList(new String[]{uri})));
        Conversation conversation = model.getConversation(uri);
        for (int i = 0; i < 250 && conversation.numMessages < 1; i++) {
            pump();
            conversation = model.getConversation(uri);
        }
        assertEquals(1, conversation.numMessages);
        assertEquals(1, conversation.lastMessageId);
        String token = UserProfileManager.lastPathSegment(uri);
        ChatMessage message = model.makeKey(token, conversation.lastMessageId);
        for (int i = 0; i < 250 && message.verdict != TriState.YES; i++) {
            pump();
            message = model.makeKey(token, conversation.lastMessageId);
        }
        assertEquals(TriState.YES, message.verdict);
        assertEquals("hello there", message.messageText);
        assertFalse(message.incoming);
        assertEquals("Text", message.type);
    }
}
