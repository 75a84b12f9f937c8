package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.google.common.collect.Lists;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One message of the chat screen: long-pressed to copy or resend it; its links, phone numbers and PINs. */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {
    final UserProfileManager model = Alaska.getModel();

    static String clipboard() {
        return ChatActionsTest.clipboard();
    }


    ConversationActivity openChatWith(String text) throws Exception {
        return new ChatActionsTest().openChatWith(text);
    }

    @Test
    public void longPressedMessageIsCopiedAndAFailedOneResent() throws Exception {
        ConversationActivity a = openChatWith("failed once");
        String token = UserProfileManager.lastPathSegment(a.conversationUri);
        ArrayList<JSONObject> change = Lists.newArrayList(new JSONObject().put("conv", token).put("id", "1").put("status", "Failed"));
        model.deleteRequest(InvitationsLoader.createRequestListChange(change, "message"));
        for (int i = 0; i < 250 && !"Failed".equals(model.makeKey(token, 1L).status); i++) { pump(); }
        pump(20);
        int position = a.messageAdapter.getCount() - 1;
        View row = a.chatsAdapter.getView(position, null, a.messageList);
        new MessageLongClickListener(a).onItemLongClick(a.messageList, row, position, 0L);
        for (int i = 0; i < 250 && a.selectedMessage == null; i++) { pump(); }
        assertNotNull("the message was not selected", a.selectedMessage);
        assertTrue(a.canResend);

        new MessageMenuListener(a, a.selectedMessage).onItemClick(null, 0);
        assertEquals("failed once", clipboard());
        new MessageMenuListener(a, a.selectedMessage).onItemClick(null, 1);
        ChatMessage resent = model.makeKey(token, 1L);
        for (int i = 0; i < 250 && "Failed".equals(resent.status); i++) { pump(); resent = model.makeKey(token, 1L); }
        assertEquals("Delivered", resent.status);
    }

    @Test
    public void linksPhoneNumbersAndPinsInAReceivedMessageOpenTheRightThing() throws Exception {
        MainActivity main = Chats.start();
        Channels.hold("message", null, new JSONObject().put("conv", "ann").put("senderUri", Chats.ANN).put("incoming", true).put("type", "Text")
                .put("message", "call 555-123-4567 not 12345, see https://example.com/menu or www.example.com, Bob is B0000B02, Dee 2A3B4C5D"));
        ConversationActivity a = Chats.open(main, "Ann");
        TextView body = null;
        for (int i = 0; i < 250 && body == null; i++) {
            pump();
            for (int c = 0; c < a.messageList.getChildCount() && body == null; c++) {
                TextView shown = (TextView) a.messageList.getChildAt(c).findViewById(R.id.message_body);
                body = shown != null && shown.getText().toString().startsWith("call") ? shown : null;
            }
        }
        assertNotNull("the message is not shown", body);
        Spanned text = (Spanned) body.getText();
        List<String> linked = new ArrayList<String>();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        for (ClickableSpan span : spans) {
            linked.add(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
        }
        // "12345" has too few digits for a phone number
        assertEquals(Lists.newArrayList("555-123-4567", "https://example.com/menu", "www.example.com", "B0000B02", "2A3B4C5D"), linked);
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
        while (invite != null && !invite.hasExtra("extra_user_pin")) { invite = shadowOf(a).getNextStartedActivity(); }
        assertNotNull("the PIN opened nothing", invite);
        assertEquals("2A3B4C5D", invite.getStringExtra("extra_user_pin"));
    }
}
