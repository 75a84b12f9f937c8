package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.app.Alaska;
import com.app.util.TriState;
import com.app.util.UpdateUtils;
import com.belralio.sponsor.Offer;
import com.belralio.sponsor.RequestFactory;
import com.belralio.sponsor.SponsoredPostManager;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.InvitationsLoader;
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

    static final String ANN = "bbmpim://user/id/ann";

    final UserProfileManager model = Alaska.getModel();
    final SponsoredPostManager sponsor = Alaska.getSponsoredPostManager();

    @Test
    public void openedInviteShowsItsInterstitialAndDismissingHidesIt() throws Exception {
        pump(); // the binding to this test's core host is handed over on the main looper
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        sponsor.send(RequestFactory.listChangeRequest(Collections.singletonList(new JSONObject().put("id", "i1")
                .put("type", "Invite").put("sponsorName", "Acme").put("isSharable", true)
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600L).put("channelUri", "bbmpim://channel/ex/C0FFEE09")
                .put("interstitial", new JSONObject().put("interstitialHeader", "Ride with us")
                        .put("interstitialDescription", "Free tune-ups"))), "ad"));
        Offer ad = sponsor.getAd("i1");
        for (int i = 0; i < 250 && ad.state != TriState.YES; i++) {
            pump();
            ad = sponsor.getAd("i1");
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateUtils.openSponsoredAd(ad, from, from);
        Intent opened = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("the ad screen was not opened", opened);
        SponsoredAdActivity screen = Robolectric.buildActivity(SponsoredAdActivity.class, opened).setup().get();
        for (int i = 0; i < 250 && !"Ride with us".equals(screen.headerText.getText().toString()); i++) {
            pump();
        }
        assertEquals("Ride with us", screen.headerText.getText().toString());
        assertEquals("Free tune-ups", screen.descriptionText.getText().toString());
        assertEquals(View.VISIBLE, screen.shareItem.getVisibility());

        // an invite, once dismissed, is not offered again
        new ActionClickListener(screen).onClick(null);
        assertTrue(screen.isFinishing());
        for (int i = 0; i < 250 && sponsor.getAd("i1").state != TriState.NO; i++) {
            pump();
        }
        assertEquals(TriState.NO, sponsor.getAd("i1").state);
    }

    @Test
    public void sharedPostIsSentToTheChosenContactsChat() throws Exception {
        pump();
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", ANN).put("displayName", "Ann")), "user"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", ANN)), "contact"));
        sponsor.send(RequestFactory.listChangeRequest(Collections.singletonList(new JSONObject().put("id", "p1")
                .put("type", "Post").put("sponsorName", "Acme").put("isSharable", true)
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600L)
                .put("interstitial", new JSONObject().put("interstitialHeader", "Ride with us"))), "ad"));
        Offer ad = sponsor.getAd("p1");
        for (int i = 0; i < 250 && ad.state != TriState.YES; i++) {
            pump();
            ad = sponsor.getAd("p1");
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateUtils.openSponsoredAd(ad, from, from);
        SponsoredAdActivity screen = Robolectric.buildActivity(SponsoredAdActivity.class,
                Shadows.shadowOf(from).getNextStartedActivity()).setup().get();

        // share: pick the contact, then the chat with them opens with the ad attached
        new SponsoredAdListener(screen).onSelected(0);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, pick.intent).setup().get();
        for (int i = 0; i < 250 && select.adapter.getCount() == 0; i++) {
            pump();
        }
        new ContactItemClickListener(select).onItemClick(null, new View(select), 0, 0L);
        Shadows.shadowOf(screen).receiveResult(pick.intent, Shadows.shadowOf(select).getResultCode(), Shadows.shadowOf(select).getResultIntent());
        Intent chat = null;
        for (int i = 0; i < 250 && chat == null; i++) {
            pump();
            chat = Shadows.shadowOf(screen).getNextStartedActivity();
        }
        assertEquals("contextContentType_shareAd", chat.getStringExtra("contextContentType"));
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        for (int i = 0; i < 250 && conversation.pendingAdId == null; i++) {
            pump();
        }
        assertEquals("the ad is not attached", "p1", conversation.pendingAdId);

        conversation.sendPending();
        String token = UserProfileManager.lastPathSegment(conversation.conversationUri);
        ChatMessage message = model.makeKey(token, 1L);
        for (int i = 0; i < 250 && message.verdict != TriState.YES; i++) {
            pump();
            message = model.makeKey(token, 1L);
        }
        assertEquals("SharedAd", message.type);
        assertEquals("p1", message.adId);
    }
}
