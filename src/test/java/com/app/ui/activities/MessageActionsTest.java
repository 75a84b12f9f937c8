/*
 * Drives the chat screen under Robolectric to check the actions on one message. A long press
 * slides in a message menu whose Copy and Resend rows act on the pressed message. A received
 * text's links, phone numbers and PINs become clickable spans that start the matching screen.
 * Server changes are fed into the shared model from Alaska.getModel(), and the tests then pump the
 * main looper in loops of at most 250 rounds until the model or the views show the result. The
 * private menu helper waits for the slide menu to show before any of its rows is tapped.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.google.common.collect.Lists;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** One message of the chat screen: long-pressed to copy or resend it; its links, phone numbers and PINs. */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {
    /**
     * Read again after pumps, because the tests poll it for message status changes.
     */
    final UserProfileManager model = Alaska.getModel();

    /**
     * Reads the clipboard through ChatActionsTest's helper, so both tests check copied text the
     * same way.
     */
    static String clipboard() {
        return ChatActionsTest.clipboard();
    }

    @Test
    public void longPressedMessageIsCopiedAndAFailedOneResent() throws Exception {
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        EditText input = (EditText) a.findViewById(R.id.message_input_text);
        input.setText("failed once");
        // Enter, sent as a down event and then an up event, sends the typed text as a message.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        View row = Steps.row(a.messageList, "failed once");
        assertNotNull("the message is not shown", row);
        // The last path segment of the conversation URI is the conv value that the change record
        // below carries; with the message id it finds the message in the model again.
        String token = UserProfileManager.lastPathSegment(a.conversationUri);
        // The id comes from the adapter row behind the shown view, so the change below targets
        // exactly this message.
        long id = a.messageAdapter.getMessage(a.messageList.getPositionForView(row)).messageId;
        // the server reports the message failed
        ArrayList<JSONObject> change = Lists.newArrayList(new JSONObject().put("conv", token).put("id", Long.toString(id)).put("status", "Failed"));
        // The status change reaches the model as a message list change passed to
        // model.deleteRequest.
        model.deleteRequest(InvitationsLoader.createRequestListChange(change, "message"));
        // Waits up to 250 pumps for the model to report Failed, then 20 more pumps let the list
        // redraw the row.
        for (int i = 0; i < 250 && !"Failed".equals(model.makeKey(token, id).status); i++) { pump(); }
        pump(20);

        // Each long press looks the row up afresh instead of reusing row, so a redrawn view is the
        // one pressed.
        Steps.longPress(Steps.row(a.messageList, "failed once"));
        Steps.tap(menu(a), a.getString(R.string.context_menu_copy_message));
        assertEquals("failed once", clipboard());
        Steps.longPress(Steps.row(a.messageList, "failed once"));
        Steps.tap(menu(a), a.getString(R.string.context_menu_resend_message));
        ChatMessage resent = model.makeKey(token, id);
        // Re-reads the message each pump while it is still Failed, then expects Delivered, so any
        // other end status fails the test.
        for (int i = 0; i < 250 && "Failed".equals(resent.status); i++) { pump(); resent = model.makeKey(token, id); }
        assertEquals("Delivered", resent.status);

        // a message row with buttons of its own is long-pressed on its text as well
        Channels.holdChannel();
        // Held first, so each special message below names an invitation request, a channel
        // invitation or a file transfer that already exists.
        Channels.hold("conferenceInvitation", null, new JSONObject().put("id", "req1").put("inviterUri", Chats.ANN).put("inviteeUri", Chats.BOB));
        Channels.hold("channelInvitation", null, new JSONObject().put("id", "ci1").put("channelUri", Channels.URI).put("inviteMessage", "Join Home Cooking"));
        Channels.hold("fileTransfer", null, new JSONObject().put("id", "ft1").put("incoming", true).put("status", "Request")
                .put("suggestedFilename", "plan.txt").put("totalSize", 10));
        JSONObject[] sent = {new JSONObject().put("type", "ContactReInvite"),
                new JSONObject().put("type", "ConfIncomingInviteReq").put("confInviteRequestId", "req1"),
                new JSONObject().put("type", "ChannelInvitation").put("channelInvitationId", "ci1"),
                new JSONObject().put("type", "FileTransfer").put("fileTransferId", "ft1")};
        // shown[k] is the text used to find the row for sent[k]; the two arrays run in step, so
        // they must keep the same order and length.
        String[] shown = {"Ann has left. Invite them again to keep chatting.", "Ann wants to invite Bob to the chat", "Join Home Cooking", "plan.txt"};
        for (int k = 0; k < sent.length; k++) {
            // put adds the conv, sender and incoming fields to sent[k] itself, which still holds
            // its type when that type is read back below.
            Channels.hold("message", null, sent[k].put("conv", "ann").put("senderUri", Chats.ANN).put("incoming", true));
            View kind = Steps.row(a.messageList, shown[k]);
            assertNotNull(shown[k] + " is not shown", kind);
            // The press lands on the view that holds the text, not on the row, because these rows
            // carry buttons of their own.
            Steps.longPress(Steps.withText(kind, shown[k]));
            menu(a);
            // selectedMessage must have the held message's type, which shows that the press chose
            // this row's message.
            assertEquals(sent[k].getString("type"), a.selectedMessage.type);
            // Back closes the message menu before the next kind is pressed, and pump(20) lets it
            // slide away.
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            pump(20);
        }
    }

    /** The message menu that a long press slides in. */
    private static ListView menu(ConversationActivity a) throws Exception {
        // The message menu uses the same list id as the main screen's slide menus.
        ListView menu = (ListView) a.getSlideMenu().getView().findViewById(R.id.slide_menu_list);
        // Each round idles the main looper for 20 ms and pumps, up to 250 rounds, because the menu
        // shows only once its slide has run.
        for (int i = 0; i < 250 && !menu.isShown(); i++) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); pump(); }
        assertTrue("the message menu did not open", menu.isShown());
        return menu;
    }

    @Test
    public void linksPhoneNumbersAndPinsInAReceivedMessageOpenTheRightThing() throws Exception {
        MainActivity main = Chats.start();
        // The one held message carries a phone number, a short number, two web addresses and two
        // eight-character PINs; the assertions below show that one of the PINs is Bob's.
        Channels.hold("message", null, new JSONObject().put("conv", "ann").put("senderUri", Chats.ANN).put("incoming", true).put("type", "Text")
                .put("message", "call 555-123-4567 not 12345, see https://example.com/menu or www.example.com, Bob is B0000B02, Dee 2A3B4C5D"));
        ConversationActivity a = Chats.open(main, "Ann");
        TextView body = null;
        // Up to 250 pumps, each scanning the shown children for the message_body that starts with
        // call; the first match ends both loops.
        for (int i = 0; i < 250 && body == null; i++) {
            pump();
            for (int c = 0; c < a.messageList.getChildCount() && body == null; c++) {
                TextView shown = (TextView) a.messageList.getChildAt(c).findViewById(R.id.message_body);
                // body stays null for rows that have no message_body or show other text, so the
                // outer loop keeps pumping.
                body = shown != null && shown.getText().toString().startsWith("call") ? shown : null;
            }
        }
        assertNotNull("the message is not shown", body);
        Spanned text = (Spanned) body.getText();
        List<String> linked = new ArrayList<String>();
        // The list equality check below fixes the span order, so spans[1], spans[3] and spans[4]
        // are the first web link, Bob's PIN and the other PIN.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        for (ClickableSpan span : spans) {
            linked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        // "12345" has too few digits for a phone number
        assertEquals(Lists.newArrayList("555-123-4567", "https://example.com/menu", "www.example.com", "B0000B02", "2A3B4C5D"), linked);
        // Clears earlier starts, so the next started activity read is the one the link starts.
        shadowOf(a).clearNextStartedActivities();
        spans[1].onClick(body);
        assertEquals("https://example.com/menu", shadowOf(a).getNextStartedActivity().getDataString());
        // a contact's PIN opens the chat with them
        spans[3].onClick(body);
        Intent chat = Steps.started(a, ConversationActivity.class);
        assertNotNull("the contact's PIN opened no chat", chat);
        assertEquals("bbmpim://conversation/bob", chat.getStringExtra("conversation_uri"));
        // a PIN that is no contact's offers an invite
        spans[4].onClick(body);
        Intent invite = shadowOf(a).getNextStartedActivity();
        // Other starts can be queued ahead of the invite, so the loop skips every intent that has
        // no extra_user_pin extra.
        while (invite != null && !invite.hasExtra("extra_user_pin")) { invite = shadowOf(a).getNextStartedActivity(); }
        assertNotNull("the PIN opened nothing", invite);
        assertEquals("2A3B4C5D", invite.getStringExtra("extra_user_pin"));
    }
}
