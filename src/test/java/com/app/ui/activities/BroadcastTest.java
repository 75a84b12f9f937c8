/*
 * Drives the broadcast screen under Robolectric from the chats section's slide menu to delivery.
 * Bob is added as a target through the search suggestions and Ann through the contact picker's
 * result, and the message is sent with the header's positive button. newestWith then reads each
 * recipient's 1:1 chat from the shared UserProfileManager. It polls with Steps.pump because the
 * model's answers arrive asynchronously, and each wait gives up after 250 pumps.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.util.TriState;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** One message to many contacts from the broadcast screen (the chats section's menu): each gets it in the chat with them. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    /**
     * Taken from Chats, whose start and pick helpers this test uses, so the targets and chats are
     * compared against these exact URIs.
     */
    static final String ANN = Chats.ANN, BOB = Chats.BOB;
    final UserProfileManager model = Alaska.getModel();

    /** The core holds two contacts, Ann and Bob. */
    void contacts() throws Exception {
        // Waits up to 250 pumps for the model to be ready; the loop ends quietly when the count
        // runs out, so readiness is not asserted here.
        for (int i = 0; i < 250 && !model.isReady(); i++) { Steps.pump(); }
        // Each row is {uri, displayName}; each person is sent twice, first as a "user" record with
        // the display name, then as a "contact" record with only the URI.
        for (String[] c : new String[][]{{ANN, "Ann"}, {BOB, "Bob"}}) {
            JSONObject user = new JSONObject().put("uri", c[0]).put("displayName", c[1]);
            model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(user), "user"));
            JSONObject contact = new JSONObject().put("uri", c[0]);
            model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(contact), "contact"));
        }
    }

    /** The newest message of the 1:1 chat with user, once it has count messages. */
    ChatMessage newestWith(String user, long count) throws Exception {
        // The future resolves to the URI of the 1:1 chat with user; pumping until it is done lets
        // get below return without waiting in the usual case.
        ListenableFuture<String> f = model.fetchPersonalMessageFuture(user);
        for (int i = 0; i < 250 && !f.isDone(); i++) { Steps.pump(); }
        String uri = f.get();
        // Polls until numMessages reaches count; if it never does, the assertEquals fails and
        // reports the actual count instead.
        for (int i = 0; i < 250 && model.getConversation(uri).numMessages < count; i++) { Steps.pump(); }
        assertEquals(count, model.getConversation(uri).numMessages);
        // count doubles as the message id passed to makeKey with the URI's last path segment, so
        // newestWith(user, 2) reads message 2 of that chat.
        String token = UserProfileManager.lastPathSegment(uri);
        ChatMessage m = model.makeKey(token, count);
        // The lookup is repeated after each pump while its verdict is not YES; the last lookup is
        // returned even if it never reached YES.
        for (int i = 0; i < 250 && m.verdict != TriState.YES; i++) { Steps.pump(); m = model.makeKey(token, count); }
        return m;
    }

    @Test
    public void broadcastFromTheChatsMenuReachesASearchedAndAPickedContact() throws Exception {
        MainActivity main = Chats.start();
        // the chats section's right menu, opened by its swipe
        MainScreenTest.swipeLeft(main);
        // Taps the menu row whose text is the broadcast screen's title; Steps.started gives the
        // intent that tap launched, which buildActivity then turns into a live screen.
        Steps.tap((ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list), main.getString(R.string.broadcast_activity_title));
        Intent opened = Steps.started(main, BroadcastActivity.class);
        assertNotNull("no broadcast screen", opened);
        BroadcastActivity a = Robolectric.buildActivity(BroadcastActivity.class, opened).setup().get();
        // "bo" must match only Bob; the loop waits until the adapter and the list view both hold
        // exactly one row, so a laid-out row exists to click.
        a.searchInput.setText("bo");
        View bob = null;
        for (int i = 0; i < 250 && bob == null; i++) {
            Steps.pump();
            bob = a.suggestionAdapter.getCount() == 1 && a.suggestionList.getChildCount() == 1 ? a.suggestionList.getChildAt(0) : null;
        }
        assertNotNull("Bob is not suggested", bob);
        // Clicking the row at its own position makes Bob the first target.
        a.suggestionList.performItemClick(bob, a.suggestionList.getPositionForView(bob), 0L);

        // The add button starts the picker for a result; results started with another request code
        // are skipped, and Bob must be excluded since he is already a target.
        Steps.touch(a.findViewById(R.id.broadcast_contact_add));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        while (pick != null && pick.requestCode != 0) { pick = shadowOf(a).getNextStartedActivityForResult(); }
        assertNotNull("no contact picker", pick);
        assertEquals(Lists.newArrayList(BOB), pick.intent.getStringArrayListExtra("com.calvilio.excludedcontacts"));
        // Chats.pick builds the picker's result for Ann; with RESULT_OK she is appended, so the
        // targets keep selection order: Bob, then Ann.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Chats.pick(pick.intent, "Ann"));
        assertEquals(Lists.newArrayList(BOB, ANN), a.getTargets());

        a.messageInput.setText("party at eight");
        // Five pumps run between typing and sending; the positive button must then send and finish
        // the screen, as isFinishing checks.
        Steps.pump(5);
        Steps.touch(a.headerActionBar.findViewById(R.id.header_action_bar_positive_button));
        assertTrue(a.isFinishing());
        // Ann's hello is the first message of her chat, and Bob's of his
        for (String user : new String[]{ANN, BOB}) {
            // Each chat must hold two messages, the newest being of type "Broadcast" with the
            // typed text.
            ChatMessage got = newestWith(user, 2);
            assertEquals("Broadcast", got.type);
            assertEquals("party at eight", got.messageText);
        }
    }
}
