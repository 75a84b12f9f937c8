/*
 * Shares a live location into a chat and checks the result. startChat asks the manager for a
 * conversation with a fixed user URI and waits for its future. shareFromChat enables GPS in the
 * shadow location manager, opens the chat, and walks the quick-share pane to the location send. It
 * then waits for exactly one message of type TextWithContext whose text holds the ticket code kept
 * for the chat. The test long-presses that message, finds the ticket by its code in the history,
 * and opens the viewer with the chat and the code to see it load that one mapping.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import com.app.Alaska;
import com.app.BrirotoManager;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfileManager;
import com.google.common.util.concurrent.ListenableFuture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A live location shared from the chat's quick-share pane reaches the chat, and its viewer shows the ticket. */
@RunWith(RobolectricTestRunner.class)
public class LocationShareTest {

    public static String startChat(UserProfileManager model) throws Exception {
        // The future's string is used by callers as the conversation URI.
        ListenableFuture<String> f = model.fetchPersonalMessageFuture("bbmpim://user/id/friend");
        for (int i = 0; i < 250 && !f.isDone(); i++) { pump(); }
        return f.get();
    }

    /** Shares from the chat screen (send in the location pane); the screen, once the message is in the chat. */
    public static ConversationActivity shareFromChat(String uri) throws Exception {
        // Puts the URI under conversation_uri, the same extra that the other overload reads back.
        return shareFromChat(new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("conversation_uri", uri));
    }

    static ConversationActivity shareFromChat(Intent intent) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Enables the GPS provider in the shadow location manager before the chat opens.
        Shadows.shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String uri = intent.getStringExtra("conversation_uri");
        ConversationActivity a = Chats.ready(Robolectric.buildActivity(ConversationActivity.class, intent).setup().get());
        pump(50);
        Steps.touch(a.findViewById(R.id.quick_share_button));
        // The location entry is found by its Integer tag of 2 inside the input panel.
        Steps.touch(a.inputPanel.findViewWithTag(Integer.valueOf(2)));
        pump(20);
        // The first-use overlay's OK is touched before Send.
        Steps.touch(a.findViewById(R.id.quick_share_briroto_first_experience_overlay_ok));
        Steps.touch(a.findViewById(R.id.quick_share_briroto_send));
        UserProfileManager model = Alaska.getModel();
        Conversation conv = model.getConversation(uri);
        // Re-reads the conversation on each round until it counts at least one message, for up to
        // 250 pumps.
        for (int i = 0; i < 250 && conv.numMessages < 1; i++) { pump(); conv = model.getConversation(uri); }
        assertEquals("no location message in the chat", 1, conv.numMessages);
        // makeKey takes the chat URI's last path segment and the conversation's last message id
        // and returns that message.
        ChatMessage message = model.makeKey(UserProfileManager.lastPathSegment(uri), conv.lastMessageId);
        // The loop waits while the last message still reads as Text, then expects TextWithContext.
        for (int i = 0; i < 250 && message.type.equals("Text"); i++) {
            pump();
            message = model.makeKey(UserProfileManager.lastPathSegment(uri), conv.lastMessageId);
        }
        assertEquals("TextWithContext", message.type);
        // The helper keeps a ticket code for each chat, and the message text must contain it.
        String code = BrirotoManager.getInstance().getHelper().getTicketCode(uri);
        assertNotNull("the sent code was not kept for the chat", code);
        assertTrue("the message carries no invite link: " + message.messageText, message.messageText.contains(code));
        return a;
    }

    @Test
    public void sharedLocationIsSentIntoTheChatAndTheViewerShowsIt() throws Exception {
        String uri = startChat(Alaska.getModel());
        ConversationActivity a = shareFromChat(uri);
        // a live location, long-pressed, holds no text to select: nothing is, and the chat carries on
        for (int i = 0; i < 250 && a.messageList.findViewById(R.id.message_realtime_location_sender) == null; i++) { pump(); }
        Steps.longPress(a.messageList.findViewById(R.id.message_realtime_location_sender));
        pump(20);
        // No message became selected by the long press.
        assertNull(a.selectedMessage);
        String code = BrirotoManager.getInstance().getHelper().getTicketCode(uri);
        // the server's ticket is in this device's history under the sent code
        assertNotNull(BrirotoManager.getInstance().getBriroto().getHistoryManager().findTicketByInviteCode(code));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrirotoViewerActivity.class)
                .putExtra("EXTRA_CONV_URI", uri).putExtra("EXTRA_SELECTED_CODE", code);
        BrirotoViewerActivity viewer = Robolectric.buildActivity(BrirotoViewerActivity.class, intent).setup().get();
        // userMappings stays null until the viewer has read the chat's location messages.
        for (int i = 0; i < 250 && viewer.userMappings == null; i++) { pump(); }
        assertNotNull("the viewer read no location messages of the chat", viewer.userMappings);
        // One share gives exactly one mapping, and its invite code is the same code that was sent.
        assertEquals(1, viewer.userMappings.size());
        assertEquals(code, viewer.userMappings.get(0).inviteCode);
    }
}
