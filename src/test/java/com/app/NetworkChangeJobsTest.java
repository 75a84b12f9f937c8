/*
 * Drives the app's broadcast receivers under Robolectric and checks what follows. A connectivity
 * broadcast must start the core service again, with a mock-service extra, and must produce a log
 * line under the platform tag. A time zone broadcast must change the zone stored on the own user's
 * profile. Both tests first call coreHost, which pumps until the session controller exists and the
 * profile manager and data holder report ready. Every wait is a bounded pump loop, so a missing
 * reaction ends in a failed assertion rather than a hang.
 */
package com.app;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.calvilio.request.UserProfileManager;
import java.util.TimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The receivers the core host (BbmService) registers: network changes and time zone changes. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeJobsTest {

    /**
     * The running application instance, used by both tests for broadcasts, shadows and system
     * services.
     */
    final Alaska app = Alaska.getInstance();

    /** Waits (<= 5 s) until the core host is bound and has registered its receivers. */
    void coreHost() throws InterruptedException {
        for (int i = 0; i < 250 && (app.sessionController == null
                || !Alaska.getUserProfileManager().isReady() || !Alaska.getDataHolderValue().isComplete); i++) {
            pump();
        }
    }

    @Test
    public void connectivityChangeRestartsTheCoreAndTellsThePlatform() throws Exception {
        coreHost();
        // Drops services started during setup, so getNextStartedService below can only return one
        // started in reaction to the broadcast.
        Shadows.shadowOf(app).clearStartedServices();
        // Cleared so that the log search below only sees lines written after the network change.
        ShadowLog.clear();
        // Wi-Fi comes up; the receivers the host registered hear the change
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected Wi-Fi link the active network, so anything that reads the connectivity
        // state after the broadcast sees it.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A fixed 50 pumps rather than a condition loop, because the started service is only
        // checked once they are done.
        for (int i = 0; i < 50; i++) {
            pump();
        }
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull("the core host was not started again", started);
        assertEquals(BbmService.class.getName(), started.getComponent().getClassName());
        // Only the presence of the mock-service extra is checked, not its value.
        assertTrue(started.hasExtra("com.calvilio.BBMService.mock_service"));
        assertTrue(Alaska.getUserProfileManager().isReady());
        boolean told = false;
        // Scans every line under the platform tag; the OR-assign keeps told true once any line
        // starts with the interface text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BbmPlatformService")) {
            told |= item.msg.startsWith("network interface 802.11g/n");
        }
        assertTrue("the platform was not told the network", told);
    }

    @Test
    public void timeZoneChangeReachesTheOwnProfile() throws Exception {
        coreHost();
        UserProfileManager model = Alaska.getUserProfileManager();
        String own = "";
        // The own user's URI comes from the localUri global; optString gives an empty string while
        // it is missing, so the loop pumps until a value arrives or 250 rounds pass.
        for (int i = 0; i < 250 && own.isEmpty(); i++) {
            pump();
            own = model.getGlobal("localUri").getJson().optString("value");
        }
        // The default zone is changed before the broadcast, so the new zone is already in place
        // when the receiver reacts.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        // the time zone receiver the host registered hears the change
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // Pumps until the own profile shows the new zone; a timeout surfaces as the mismatch in
        // the assertion below.
        for (int i = 0; i < 250 && !model.getUser(own).timezone.equals("Asia/Tokyo"); i++) {
            pump();
        }
        assertEquals("Asia/Tokyo", model.getUser(own).timezone);
    }
}
