package com.app.ui.activities;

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
import java.util.Collections;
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

    static void pump(int times) throws InterruptedException {
        ChatActionsTest.pump(times);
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
        for (int i = 0; i < 250 && !"Failed".equals(model.makeKey(token, 1L).status); i++) { pump(1); }
        pump(20);
        int position = a.messageAdapter.getCount() - 1;
        View row = a.chatsAdapter.getView(position, null, a.messageList);
        new MessageLongClickListener(a).onItemLongClick(a.messageList, row, position, 0L);
        for (int i = 0; i < 250 && a.selectedMessage == null; i++) { pump(1); }
        assertNotNull("the message was not selected", a.selectedMessage);
        assertTrue(a.canResend);

        new MessageMenuListener(a, a.selectedMessage).onItemClick(null, 0);
        assertEquals("failed once", clipboard());
        new MessageMenuListener(a, a.selectedMessage).onItemClick(null, 1);
        ChatMessage resent = model.makeKey(token, 1L);
        for (int i = 0; i < 250 && "Failed".equals(resent.status); i++) { pump(1); resent = model.makeKey(token, 1L); }
        assertEquals("Delivered", resent.status);
    }

    @Test
    public void webAddressPhoneNumberAndPinInAMessageAreLinked() throws Exception {
        ConversationActivity a = openChatWith("call 555-123-4567 not 12345, see www.example.com or pin 2A3B4C5D");
        int position = a.messageAdapter.getCount() - 1;
        TextView body = (TextView) a.chatsAdapter.getView(position, null, a.messageList).findViewById(R.id.message_body);
        Spanned text = (Spanned) body.getText();
        List<String> linked = new ArrayList<String>();
        ClickableSpan pin = null;
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            String what = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            linked.add(what);
            if (what.equals("2A3B4C5D")) { pin = span; }
        }
        // "12345" has too few digits for a phone number
        Collections.sort(linked);
        assertEquals(Lists.newArrayList("2A3B4C5D", "555-123-4567", "www.example.com"), linked);
        // a PIN that is no contact's offers an invite
        pin.onClick(body);
        Intent invite = shadowOf(a).getNextStartedActivity();
        while (invite != null && !invite.hasExtra("extra_user_pin")) { invite = shadowOf(a).getNextStartedActivity(); }
        assertNotNull("the PIN opened nothing", invite);
        assertEquals("2A3B4C5D", invite.getStringExtra("extra_user_pin"));
    }
}
