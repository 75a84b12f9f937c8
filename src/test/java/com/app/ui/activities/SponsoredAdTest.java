package com.app.ui.activities;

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
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A sponsored invite opened full screen (SponsoredAdActivity) from the core stand-in's Ads stream, then dismissed. */
@RunWith(RobolectricTestRunner.class)
public class SponsoredAdTest {

    final UserProfileManager model = Alaska.getModel();
    final SponsoredPostManager sponsor = Alaska.getSponsoredPostManager();

    static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    @Test
    public void openedInviteShowsItsInterstitialAndDismissingHidesIt() throws Exception {
        idle(); // the binding to this test's core host is handed over on the main looper
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            idle();
        }
        sponsor.send(RequestFactory.listChangeRequest(Collections.singletonList(new JSONObject().put("id", "i1")
                .put("type", "Invite").put("sponsorName", "Acme").put("isSharable", true)
                .put("expiryTime", System.currentTimeMillis() / 1000L + 3600L).put("channelUri", "bbmpim://channel/ex/C0FFEE09")
                .put("interstitial", new JSONObject().put("interstitialHeader", "Ride with us")
                        .put("interstitialDescription", "Free tune-ups"))), "ad"));
        Offer ad = sponsor.getAd("i1");
        for (int i = 0; i < 250 && ad.state != TriState.YES; i++) {
            idle();
            ad = sponsor.getAd("i1");
        }
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateUtils.openSponsoredAd(ad, from, from);
        Intent opened = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("the ad screen was not opened", opened);
        SponsoredAdActivity screen = Robolectric.buildActivity(SponsoredAdActivity.class, opened).setup().get();
        for (int i = 0; i < 250 && !"Ride with us".equals(screen.headerText.getText().toString()); i++) {
            idle();
        }
        assertEquals("Ride with us", screen.headerText.getText().toString());
        assertEquals("Free tune-ups", screen.descriptionText.getText().toString());
        assertEquals(View.VISIBLE, screen.shareItem.getVisibility());

        // an invite, once dismissed, is not offered again
        new ActionClickListener(screen).onClick(null);
        assertTrue(screen.isFinishing());
        for (int i = 0; i < 250 && sponsor.getAd("i1").state != TriState.NO; i++) {
            idle();
        }
        assertEquals(TriState.NO, sponsor.getAd("i1").state);
    }
}
