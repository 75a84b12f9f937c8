package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import com.app.Alaska;
import com.app.R;
import com.app.ui.dialogs.ConfirmDialog;
import com.calvilio.ui.notifications.NotificationTray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The core host's ongoing notification: its text, and the explanation its tap opens on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationTest {

    @Test
    public void tapExplainsTheNotificationUntilTheUserSaysNotAgain() throws Exception {
        Alaska app = Alaska.getInstance();
        Notification offline = NotificationTray.buildOngoingNotification(app, false);
        assertEquals(app.getString(R.string.bbm_service_no_connectivity),
                offline.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Notification online = NotificationTray.buildOngoingNotification(app, true);
        assertEquals(app.getString(R.string.bbm_service_running),
                online.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // the tap, as the notification's pending intent delivers it
        Intent tap = Shadows.shadowOf(online.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue("no explanation shown", main.ongoingNotificationDialog.isPresent());
        ConfirmDialog dialog = main.ongoingNotificationDialog.get();
        assertTrue(dialog.isShowing());
        // the screen asks for a picture over it (the user has none): the user says no first
        Steps.answer(main, main.getString(R.string.add_picture), main.getString(android.R.string.cancel));

        // "do not show again"
        Steps.press(dialog, main.getString(R.string.ongoing_notification_explanation_dont_show));
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(Alaska.getPreferences().getBoolean("show_ongoing_notification_explanation", true));

        // tapped again, the notification starts the screen anew (standard launch mode)
        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(tap)).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse("explained again after do not show again", again.ongoingNotificationDialog.isPresent());
    }
}
