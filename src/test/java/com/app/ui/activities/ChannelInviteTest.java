/*
 * Tests that a contact invited to an own channel receives a channel invitation in their 1:1 chat.
 * Ann is held as user and contact, the app is launched, and Rides is created with
 * Channels.createAndOpen. Ann is then picked in the SelectContactActivity opened by the lobby's
 * first footer action. chatWith and the makeKey and getChannelInvitation loops poll the shared
 * model with pump until the chat, its newest message and the invitation appear.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelInvitation;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfileManager;
import com.app.util.TriState;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Inviting a contact to an own channel from its lobby's footer, opened from My channels (TestAlaska, core stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ChannelInviteTest {
    static final String ANN = "bbmpim://user/id/ann";

    final UserProfileManager model = Alaska.getModel();

    /** The 1:1 chat with the contact once it holds a message, else null after 5 s */
    Conversation chatWith(String contact) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            pump();
            // The list is skipped while pending and its size is re-read each step; a conversation
            // matches only when the contact is its sole participant and lastMessageId is above
            // zero.
            for (int j = 0; !model.getConversations().isPending() && j < model.getConversations().size(); j++) {
                Conversation conversation = model.getConversations().get(j);
                if (conversation.participants.equals(Collections.singletonList(contact)) && conversation.lastMessageId > 0) {
                    return conversation;
                }
            }
        }
        return null;
    }

    @Test
    public void invitedContactGetsTheInvitationInTheirChat() throws Exception {
        Channels.hold("user", null, new JSONObject().put("uri", ANN).put("displayName", "Ann"));
        Channels.hold("contact", null, new JSONObject().put("uri", ANN));
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        OwnedChannelLobbyActivity lobby = Channels.createAndOpen(main, "Rides");
        ChannelDetails channel = model.getChannel(lobby.getChannelUri());
        Groups.footerAction(lobby, 0);
        Intent pick = Steps.started(lobby, SelectContactActivity.class);
        assertNotNull("no contact picker was opened", pick);
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
        Steps.tap((AbsListView) select.findViewById(R.id.select_contact_list), "Ann");
        Steps.press(select.headerActionBar, select.getString(R.string.invite_send_button));
        assertTrue(select.isFinishing());

        Conversation chat = chatWith(ANN);
        assertNotNull("no invitation reached the chat with the contact", chat);
        // The newest message is keyed by the conversation URI's last path segment and
        // lastMessageId, and is fetched again while its verdict is not YES.
        ChatMessage message = model.makeKey(UserProfileManager.lastPathSegment(chat.conversationUri), chat.lastMessageId);
        for (int i = 0; i < 250 && message.verdict != TriState.YES; i++) {
            pump();
            message = model.makeKey(UserProfileManager.lastPathSegment(chat.conversationUri), chat.lastMessageId);
        }
        assertEquals("ChannelInvitation", message.type);
        // The message points at the invitation through channelInvitationId; the invitation is
        // re-fetched until its state is YES, then must name the created channel.
        ChannelInvitation invitation = model.getChannelInvitation(message.channelInvitationId);
        for (int i = 0; i < 250 && invitation.state != TriState.YES; i++) {
            pump();
            invitation = model.getChannelInvitation(message.channelInvitationId);
        }
        assertEquals(channel.uri, invitation.channelUri);
        // The invitation text is the assertion's message, so a failure prints it.
        assertTrue(invitation.inviteMessage, invitation.inviteMessage.contains("Rides"));
    }
}
