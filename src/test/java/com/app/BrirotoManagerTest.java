/*
 * End-to-end Robolectric test of location sharing through a live server. The app's own client
 * sends a ticket with one visible invite, waits until the server assigns an invite code, and posts
 * a location. A second client, built on the server address the app stored, then decodes that code,
 * tracks the ticket's user and must see the same coordinates. The steps only work in this order:
 * the code must exist before the viewer decodes it, and the ticket must arrive before tracking.
 * Each wait polls pump and stops after a fixed number of rounds.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUserTicket;
import com.briroto.android.core.GLocation;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lib.LibFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The app (TestAlaska) starts the location server stand-in and BrirotoManager.init joins it. */
@RunWith(RobolectricTestRunner.class)
public class BrirotoManagerTest {

    /**
     * Each round runs the tasks queued on the main looper, then sleeps 25 ms so background threads
     * can progress; 40 rounds sleep about one second.
     */
    static void pump(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }

    @Test
    public void sentLocationIsSeenByAViewerOfTheInviteCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GBriroto sender = BrirotoManager.getInstance().getBriroto();
        // A null here means BrirotoManager.init never built a client when the app started.
        assertNotNull("BrirotoManager.init made no instance", sender);
        pump(40);
        // as QuickShareBrirotoView.sendNewTicket does
        GTicket ticket = BrirotoFactory.createTicket(1800000, "", null);
        GInvite invite = BrirotoFactory.createInvite(6, "", "");
        invite.setVisible(true);
        ticket.addInvite(invite);
        assertTrue(sender.sendTicket(ticket));
        // Polls up to 250 rounds, about 6 s of sleep, until the server writes the invite code back
        // into the ticket.
        for (int i = 0; i < 250 && ticket.getInvites().at(0).getCode() == null; i++) {
            pump(1);
        }
        String code = ticket.getInvites().at(0).getCode();
        assertNotNull("the server made no invite code", code);
        assertNotNull("the server made no ticket", ticket.getId());
        long now = sender.getTime();
        ((GBrirotoPrivate) sender).addLocation(LibFactory.createLocation(now, 47.601, -122.33));
        ((GBrirotoPrivate) sender).getServerPost().doPost();
        // Gives the posted location time to reach the server before the viewer asks for it.
        pump(40);

        // The viewer uses the server address the app saved, so both clients talk to the same
        // server.
        String server = PreferenceManager.getDefaultSharedPreferences(context).getString("briroto_server", null);
        GBriroto viewer = LibFactory.createBriroto(context, "BRIROTO_API_KEY_PLACEHOLDER", "viewer", server);
        // A one-slot array lets the anonymous listener hand the ticket back, since it can only
        // capture effectively final locals.
        final GUserTicket[] received = new GUserTicket[1];
        viewer.addListener(new GEventListener() {
            @Override
            public void eventsOccurred(GBriroto briroto, int type, int code, Object object) {
                // Only events of type 1 whose code has this bit set are taken as the ticket for
                // the decoded invite; other events are ignored.
                if (type == 1 && (code & 0x400000) != 0) {
                    received[0] = (GUserTicket) object;
                }
            }
        });
        viewer.start();
        pump(40);
        viewer.decodeInvite(code, 1);
        for (int i = 0; i < 250 && received[0] == null; i++) {
            pump(1);
        }
        assertNotNull("the viewer got no ticket for the code", received[0]);
        viewer.viewTicket(received[0]);
        viewer.getUserManager().startTracking(received[0].getUser());
        viewer.setActive(true);
        ((GBrirotoPrivate) viewer).getServerPost().doPost();
        for (int i = 0; i < 250 && received[0].getUser().getLocation() == null; i++) {
            pump(1);
        }
        GLocation seen = received[0].getUser().getLocation();
        assertNotNull("the viewer sees no location", seen);
        // A tolerance of 1e-6 degrees, so the coordinates must come back essentially unchanged.
        assertEquals(47.601, seen.getLatitude(), 1e-6);
        assertEquals(-122.33, seen.getLongitude(), 1e-6);
    }
}
