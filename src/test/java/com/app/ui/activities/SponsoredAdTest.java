/*
 * Feeds sponsored items to SponsoredPostManager as a list-change request and follows them through
 * the UI. The invite test opens the item from the received invites, waits for its interstitial
 * text, then dismisses it and polls until the ad's state is NO. The post test holds a contact and
 * a status update so the updates feed lists the ad. It then opens the ad, shares it through
 * SelectContactActivity and follows the chat that opens. There the pending ad must be sent with
 * Enter as a SharedAd message, and a long press on its row must select it and open the slide menu.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.util.TriState;
import com.belralio.sponsor.RequestFactory;
import com.belralio.sponsor.SponsoredPostManager;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** A sponsored invite opened full screen (SponsoredAdActivity) from the core stand-in's Ads stream, then dismissed. */
@RunWith(RobolectricTestRunner.class)
public class SponsoredAdTest {

    /**
     * Used as both the held contact's URI and the status update's user.
     */
    static final String ANN = "bbmpim://user/id/ann";

    final UserProfileManager model = Alaska.getModel();
    final SponsoredPostManager sponsor = Alaska.getSponsoredPostManager();

    @Test
    public void openedInviteShowsItsInterstitialAndDismissingHidesIt() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        // expiryTime is in seconds: a clock of 1700000000000 ms gives 1700000000 + 3600 =
        // 1700003600, one hour ahead, so the item has not expired while the test runs.
        sponsor.send(RequestFactory.listChangeRequest(Collections.singletonList(new JSONObject().put("id", "i1")
                .put("type", "Invite").put("sponsorName", "Acme").put("isSharable", true).put("header", "Acme rides")
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600L).put("channelUri", "bbmpim://channel/ex/C0FFEE09")
                .put("interstitial", new JSONObject().put("interstitialHeader", "Ride with us")
                        .put("interstitialDescription", "Free tune-ups"))), "ad"));
        // the invite is offered among the received invites; a touch on it opens it full screen
        Steps.openSection(main, "Invites");
        Steps.touch(Steps.row((AbsListView) main.findViewById(R.id.invitesListReceived), "Acme rides"));
        Intent opened = Steps.started(main, SponsoredAdActivity.class);
        assertNotNull("the ad screen was not opened", opened);
        SponsoredAdActivity screen = Robolectric.buildActivity(SponsoredAdActivity.class, opened).setup().get();
        // The header is filled after setup, so the loop pumps until it shows the interstitial's
        // header, for at most 250 rounds.
        for (int i = 0; i < 250 && !"Ride with us".equals(screen.headerText.getText().toString()); i++) {
            pump();
        }
        assertEquals("Ride with us", screen.headerText.getText().toString());
        assertEquals("Free tune-ups", screen.descriptionText.getText().toString());
        // The item was sent with isSharable true, and the test expects the share item to be
        // visible for it.
        assertEquals(View.VISIBLE, screen.shareItem.getVisibility());

        // an invite, once dismissed, is not offered again
        Steps.touch(screen.getActionBar().getCustomView().findViewById(R.id.header_action_bar_negative_button));
        // The header's negative button must finish the ad screen at once; the state change is
        // polled for below.
        assertTrue(screen.isFinishing());
        // The dismissal reaches the manager later, so the loop polls until the ad's state is NO.
        for (int i = 0; i < 250 && sponsor.getAd("i1").state != TriState.NO; i++) {
            pump();
        }
        assertEquals(TriState.NO, sponsor.getAd("i1").state);
    }

    @Test
    public void sharedPostIsSentToTheChosenContactsChat() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        // The contact is held as a user and as a contact so the picker can list it by its display
        // name.
        Channels.hold("user", null, new JSONObject().put("uri", ANN).put("displayName", "Ann"));
        Channels.hold("contact", null, new JSONObject().put("uri", ANN));
        // the feed places an ad beside its newest update
        Channels.hold("recentUpdate", null, new JSONObject().put("id", "u1").put("type", "StatusMessage")
                .put("userId", ANN).put("text", "Busy").put("timestamp", 1700000000L));
        sponsor.send(RequestFactory.listChangeRequest(Collections.singletonList(new JSONObject().put("id", "p1")
                .put("type", "Post").put("sponsorName", "Acme").put("isSharable", true).put("header", "Acme rides")
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600L)
                .put("interstitial", new JSONObject().put("interstitialHeader", "Ride with us"))), "ad"));
        Steps.openSection(main, "Updates");
        // Taps the feed row by the ad's header text rather than by its position.
        Steps.tap((AbsListView) main.findViewById(R.id.updates_list), "Acme rides");
        SponsoredAdActivity screen = Robolectric.buildActivity(SponsoredAdActivity.class,
                Steps.started(main, SponsoredAdActivity.class)).setup().get();

        // share: pick the contact, then the chat with them opens with the ad attached
        Steps.touch(screen.shareItem);
        // Share starts the contact picker for a result. The picker is built from that intent and
        // its result is passed back by hand below.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, pick.intent).setup().get();
        Steps.tap((AbsListView) select.findViewById(R.id.select_contact_list), "Ann");
        // Hands the picker's own result code and intent back to the ad screen, as the system would
        // when the picker finishes.
        Shadows.shadowOf(screen).receiveResult(pick.intent, Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
        Intent chat = null;
        // Waits up to 250 pumps for the ad screen to start the chat with the picked contact.
        for (int i = 0; i < 250 && chat == null; i++) {
            pump();
            chat = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        // The contextContentType extra marks the chat as opened to share an ad.
        assertEquals("contextContentType_shareAd", chat.getStringExtra("contextContentType"));
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        // The pending ad id is set after setup, so the loop pumps until it is present.
        for (int i = 0; i < 250 && conversation.pendingAdId == null; i++) {
            pump();
        }
        assertEquals("the ad is not attached", "p1", conversation.pendingAdId);

        // sent with Enter, as typed text is
        EditText input = (EditText) conversation.findViewById(R.id.message_input_text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The conversation's key is the last path segment of its URI. Message 1 under that key is
        // the first one sent in the new chat.
        String token = UserProfileManager.lastPathSegment(conversation.conversationUri);
        ChatMessage message = model.makeKey(token, 1L);
        // Re-reads message 1 after each pump, for up to 250 rounds, until its verdict is YES. Only
        // then are its type and ad id checked.
        for (int i = 0; i < 250 && message.verdict != TriState.YES; i++) {
            pump();
            message = model.makeKey(token, 1L);
        }
        assertEquals("SharedAd", message.type);
        assertEquals("p1", message.adId);
        // its row in the chat, long-pressed, gives the message menu
        View row = Steps.row(conversation.messageList, "Acme rides");
        assertNotNull("the shared ad is not shown", row);
        Steps.longPress(row);
        // The long press selects its message through posted work, so the loop polls until
        // selectedMessage is set.
        for (int i = 0; i < 250 && conversation.selectedMessage == null; i++) {
            pump();
        }
        assertNotNull("the long press selected nothing", conversation.selectedMessage);
        assertEquals("SharedAd", conversation.selectedMessage.type);
        assertTrue("the message menu did not open", conversation.getSlideMenu().getView().findViewById(R.id.slide_menu_list).isShown());
    }
}
