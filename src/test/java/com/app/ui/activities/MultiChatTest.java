/*
 * Drives a one-to-one chat into a multi-person chat under Robolectric. Invite more starts a
 * contact picker whose result adds Bob and Cy; the chats list then shows the joined names, and the
 * bottom item of the menu that the Menu key opens leaves the chat. The second test feeds user,
 * invitation and message records into the shared model through add, waits until the adapter shows
 * both invite request rows, then accepts one request and denies the other. Every wait is a pump
 * loop of at most 250 rounds that polls the model or the views.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ConferenceInvitation;
import com.calvilio.request.Conversation;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.google.common.collect.Lists;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Multi-person chat from the chat screen: invite more people (from the app's start), answer an invite request, leave. */
@RunWith(RobolectricTestRunner.class)
public class MultiChatTest {
    /**
     * Participant URIs in the order the chat lists them once Bob and Cy have joined.
     */
    static final String ANN = "bbmpim://user/id/ann", BOB = "bbmpim://user/id/bob", CY = "bbmpim://user/id/cy";
    final UserProfileManager model = Alaska.getModel();

    /**
     * Waits up to 250 pumps for model.isReady(), then passes a one-element list add of the given
     * type to model.deleteRequest.
     */
    void add(String type, JSONObject element) throws Exception {
        for (int i = 0; i < 250 && !model.isReady(); i++) { Steps.pump(); }
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(element), type));
    }

    @Test
    public void invitedContactsJoinAndTheUserLeavesTheMultiPersonChat() throws Exception {
        MainActivity main = Chats.start();
        ConversationActivity a = Chats.open(main, "Ann");
        Chats.menu(a, a.getString(R.string.slide_menu_invite_more));
        // Intents started for a result are read in the order they were started; request code 1
        // marks the contact picker.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // the app's own start prompts may come first
        while (pick != null && pick.requestCode != 1) { pick = shadowOf(a).getNextStartedActivityForResult(); }
        assertNotNull("no contact picker", pick);
        // Ann is already in the chat and must be the only contact passed as excluded.
        assertEquals(Lists.newArrayList(ANN), pick.intent.getStringArrayListExtra("com.calvilio.excludedcontacts"));
        // Chats.pick builds the picker's result naming Bob and Cy, and receiveResult delivers it
        // to the chat screen.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Chats.pick(pick.intent, "Bob", "Cy"));
        Conversation chat = model.getConversation(a.conversationUri);
        // The conversation is fetched again after each pump until it lists three participants.
        for (int i = 0; i < 250 && chat.participants.size() < 3; i++) { Steps.pump(); chat = model.getConversation(a.conversationUri); }
        assertEquals(Lists.newArrayList(ANN, BOB, CY), chat.participants);
        // the chats list shows it with everyone's name
        View row = null;
        for (int i = 0; i < 250 && row == null; i++) { Steps.pump(); row = Chats.row(main, "Ann, Bob, Cy"); }
        assertNotNull("the chats list shows no multi-person chat", row);
        // opened from there, it shows no call bar: no call is going
        a = Chats.open(main, "Ann, Bob, Cy");
        assertFalse("a call bar shows with no call", a.findViewById(R.id.bbm_voice_actionbar).isShown());

        // in a multi-person chat the menu's bottom item leaves it
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Steps.pump(20);
        Steps.touch(a.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        // Leaving finishes the screen; the loop waits up to 250 pumps for this, and the toast then
        // confirms the chat was left.
        for (int i = 0; i < 250 && !a.isFinishing(); i++) { Steps.pump(); }
        assertTrue("the chat screen stayed open", a.isFinishing());
        assertEquals(a.getString(R.string.conversation_toast_left_chat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteRequestsAreAcceptedAndDenied() throws Exception {
        // Opens a chat with Ann through ChatActionsTest's helper; token is the conversation key
        // that the message records below carry.
        ConversationActivity a = new ChatActionsTest().openChatWithPeer(ANN);
        String token = UserProfileManager.lastPathSegment(a.conversationUri);
        // All three users are fed first, so that each invite request names people the model
        // already holds.
        add("user", new JSONObject().put("uri", ANN).put("displayName", "Ann"));
        add("user", new JSONObject().put("uri", BOB).put("displayName", "Bob"));
        add("user", new JSONObject().put("uri", CY).put("displayName", "Cy"));
        // Ann asks to bring Bob, then Cy, into the chat
        String[] invitees = {BOB, CY};
        for (int n = 1; n <= 2; n++) {
            // Round n adds request reqN and a message pointing at it; n takes the values 1 and 2,
            // matching invitees[n - 1].
            add("conferenceInvitation", new JSONObject().put("id", "req" + n).put("inviterUri", ANN).put("inviteeUri", invitees[n - 1]));
            add("message", new JSONObject().put("conv", token).put("id", Integer.toString(n)).put("type", "ConfIncomingInviteReq")
                    .put("confInviteRequestId", "req" + n).put("incoming", true).put("senderUri", ANN).put("status", "Delivered"));
        }
        // The conversation change sets the last message id and the message count to 2, matching
        // the two messages just added.
        model.deleteRequest(InvitationsLoader.createRequestListChange(Collections.singletonList(new JSONObject()
                .put("conversationUri", a.conversationUri).put("lastMessageId", 2).put("numMessages", "2")), "conversation"));
        // rows[k] holds the adapter position of request req(k+1), or -1 until it is found; the
        // loop stops once req2 is found, and the assertion then checks both.
        int[] rows = {-1, -1};
        for (int i = 0; i < 250 && rows[1] < 0; i++) {
            Steps.pump();
            for (int r = 0; r < a.messageAdapter.getCount(); r++) {
                String id = a.messageAdapter.getMessage(r).confInviteRequestId;
                // The digits after req pick the slot: req1 goes to rows[0] and req2 to rows[1].
                if (id.startsWith("req")) { rows[Integer.parseInt(id.substring(3)) - 1] = r; }
            }
        }
        assertTrue("the invite requests are not shown", rows[0] >= 0 && rows[1] >= 0);
        Steps.pump(20);

        View first = shownRow(a, rows[0]);
        assertEquals(View.VISIBLE, first.findViewById(R.id.message_accept_invite_button).getVisibility());
        Steps.touch(first.findViewById(R.id.message_accept_invite_button));
        // a row bound before both names were known showed no buttons and grew since: the user drags the list to its end
        a.messageList.scrollListBy(a.messageList.getHeight());
        Steps.pump();
        // The row is looked up again after the scroll, because child indexes move with the first
        // visible position.
        Steps.touch(shownRow(a, rows[1]).findViewById(R.id.message_reject_invite_button));
        // answered polls each request until it leaves Pending, so both touches are checked only
        // after the model applies them.
        assertEquals("Accepted", answered("req1"));
        assertEquals("Denied", answered("req2"));
        // an answered request shows no buttons
        Steps.pump(20);
        // getView with no view to reuse draws the row again, so the check sees its current state
        // rather than an older child.
        assertEquals(View.GONE, a.chatsAdapter.getView(rows[0], null, a.messageList).findViewById(R.id.message_accept_invite_button).getVisibility());
    }

    /** The row of the chat's list drawn for the adapter's row r. */
    static View shownRow(ConversationActivity a, int r) {
        // Turns an adapter position into a child index: headers move it forward and scrolling
        // moves it back; for example, with one header and first visible position 3, row 5 is child
        // 5 + 1 - 3 = 3.
        return a.messageList.getChildAt(r + a.messageList.getHeaderViewsCount() - a.messageList.getFirstVisiblePosition());
    }

    String answered(String id) throws Exception {
        // Re-reads the invitation after each pump, up to 250 times, while it is Pending, and
        // returns whatever status it ends with.
        ConferenceInvitation request = model.getConferenceInvitation(id);
        for (int i = 0; i < 250 && "Pending".equals(request.status); i++) { Steps.pump(); request = model.getConferenceInvitation(id); }
        return request.status;
    }
}
