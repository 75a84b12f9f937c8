/*
 * Drives the running app's core host through the signed-in and signed-out states and checks the
 * effects on Android. While signed in, the host holds a foreground notification and two alarms
 * exist, and a boot broadcast changes nothing. After the identity is cleared, the host leaves the
 * foreground, both alarms are gone, and a boot broadcast kills the process and disables four
 * receivers. Alarms are found through Robolectric's shadow alarm manager, by the component class
 * of each alarm's saved intent.
 */
package com.app;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import com.app.receiver.BootCompletedReceiver;
import com.app.receiver.ConnectivityChangeReceiver;
import com.app.receiver.LocationTimeZoneChangedReceiver;
import com.app.receiver.MixPanelUpdates;
import com.app.receiver.NetworkChangeMonitor;
import com.rim.bbm.BbmPlatformService;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;

/** The core host (BbmService) in the running app: its receivers, foreground notification and alarms. */
@RunWith(RobolectricTestRunner.class)
public class CoreHostJobsTest {

    final Alaska app = Alaska.getInstance();

    /** The core host once it is bound and its platform credentials are complete (<= 5 s). */
    BbmService coreHost() throws InterruptedException {
        // Waits until the session controller exists, the profile manager is ready and the data
        // holder is complete. After 250 rounds the loop stops whatever the state, and the next
        // line reads the controller as it is.
        for (int i = 0; i < 250 && (app.sessionController == null
                || !Alaska.getUserProfileManager().isReady() || !Alaska.getDataHolderValue().isComplete); i++) {
            pump();
        }
        return app.sessionController.service;
    }

    /**
     * True when any scheduled alarm's PendingIntent names exactly the given class. Alarms whose
     * intent has no explicit component are skipped, and an empty schedule gives false.
     */
    static boolean scheduled(Context context, Class<?> target) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = Shadows.shadowOf(
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signedInHostRunsInForegroundWithAlarmsAndBootWithoutSignInDisablesTheReceivers() throws Exception {
        BbmService host = coreHost();
        // The foreground notification can be posted after binding, so it is polled for up to 250
        // rounds.
        for (int i = 0; i < 250 && Shadows.shadowOf(host).getLastForegroundNotification() == null; i++) {
            pump();
        }
        Notification ongoing = Shadows.shadowOf(host).getLastForegroundNotification();
        assertNotNull("the core host is not in the foreground", ongoing);
        // The notification text must equal the app's running string.
        assertEquals(app.getString(R.string.bbm_service_running),
                ongoing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue("no daily analytics alarm", scheduled(app, MixPanelUpdates.class));
        // The health check alarm targets the host service class itself.
        assertTrue("no health check alarm", scheduled(app, BbmService.class));

        // a reboot while signed in leaves everything on
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        PackageManager pm = app.getPackageManager();
        ComponentName boot = new ComponentName(app, BootCompletedReceiver.class);
        // Signed in, the boot receiver must not kill the process.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // This compares against DISABLED rather than ENABLED, because a component that was never
        // touched reports the default state.
        assertFalse(pm.getComponentEnabledSetting(boot) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED);

        // signed out: the host leaves the foreground, drops its alarms, and a reboot switches the receivers off
        BbmPlatformService.clearIdentity();
        // Clearing the identity acts asynchronously, so the loop polls until the host has stopped
        // its foreground state.
        for (int i = 0; i < 250 && !Shadows.shadowOf(host).isForegroundStopped(); i++) {
            pump();
        }
        assertTrue("the core host stayed in the foreground", Shadows.shadowOf(host).isForegroundStopped());
        // Both alarms must be cancelled once the user is signed out.
        assertFalse(scheduled(app, MixPanelUpdates.class));
        assertFalse(scheduled(app, BbmService.class));
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The same boot broadcast that left the process alive while signed in must now kill it.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        for (Class<?> receiver : new Class<?>[] {BootCompletedReceiver.class, ConnectivityChangeReceiver.class,
                NetworkChangeMonitor.class, LocationTimeZoneChangedReceiver.class}) {
            // Each receiver must be explicitly DISABLED; its simple name labels which one failed.
            assertEquals(receiver.getSimpleName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    pm.getComponentEnabledSetting(new ComponentName(app, receiver)));
        }
    }
}
