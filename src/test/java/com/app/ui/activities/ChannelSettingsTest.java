/*
 * Creates an own channel through the UI, opens its settings from the lobby's overflow menu and
 * checks what the core keeps once the settings close. Robolectric only records started activities,
 * so each screen is built from the intent the one before it started. The office-hours screen's
 * result is handed back to settings with receiveResult, as the platform would on return. After the
 * footer's back closes settings, the test polls the model until commentsEnabled turns false, then
 * reads the saved office hours.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UserProfileManager;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** An own channel's settings and office hours, opened from its lobby's menu, saved to the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSettingsTest {

    final UserProfileManager model = Alaska.getModel();

    @Test
    public void commentsOffAndMondayHoursAreSavedWhenClosed() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        OwnedChannelLobbyActivity lobby = Channels.createAndOpen(main, "Hours");
        ChannelDetails channel = model.getChannel(lobby.getChannelUri());
        Steps.tap(ChannelReadTest.overflow(lobby), lobby.getString(R.string.channel_settings));
        ChannelSettingsActivity settings = Robolectric.buildActivity(ChannelSettingsActivity.class,
                Steps.started(lobby, ChannelSettingsActivity.class)).setup().get();
        // Polls until settingsDirty turns true, or 250 pumps, before any switch is touched.
        for (int i = 0; i < 250 && !settings.settingsDirty; i++) {
            pump();
        }
        // A new channel starts with comments allowed, so a checked switch shows that its settings
        // have come in.
        assertTrue("the settings never loaded", settings.allowCommentsSwitch.isChecked());
        Steps.touch(settings.allowCommentsSwitch);
        assertFalse(settings.allowCommentsSwitch.isChecked());
        // chats allowed show the office-hours row, which opens the hours
        Steps.touch(settings.allowChatSwitch);
        // With chats turned off the office-hours row is hidden; turning them back on must show it
        // again.
        assertFalse(settings.findViewById(R.id.chat_schedule).isShown());
        Steps.touch(settings.allowChatSwitch);
        assertTrue(settings.findViewById(R.id.chat_schedule).isShown());

        // office hours: not always available, Mondays 09:00 to 17:00, kept when the footer's back is touched
        Steps.touch(settings.findViewById(R.id.chat_schedule));
        // Touching the row starts the hours screen for a result; its intent is kept so the result
        // can be sent back later.
        ShadowActivity.IntentForResult schedule = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        ChannelOfficeHoursSettingsActivity hours = Robolectric.buildActivity(ChannelOfficeHoursSettingsActivity.class,
                schedule.intent).setup().get();
        // Turns always available off, which the saved officeHoursAlwaysAvailable checks later.
        Steps.touch(hours.findViewById(R.id.office_hours_always_available));
        // dayViews index 1 is the day checked later as dayOfWeek 1.
        Steps.touch(hours.dayViews.get(1).toggle);
        Steps.touch(hours.findViewById(R.id.back_action));
        assertTrue(hours.isFinishing());
        Intent result = Shadows.shadowOf(hours).getResultIntent();
        // Passes the hours screen's code and intent back to settings, as the platform does when a
        // screen started for a result finishes.
        Shadows.shadowOf(settings).receiveResult(schedule.intent, Shadows.shadowOf(hours).getResultCode(), result);

        Steps.touch(settings.findViewById(R.id.back_action));
        assertTrue(settings.isFinishing());
        // The save reaches the core after settings finish, so the model is polled until comments
        // read as off.
        for (int i = 0; i < 250 && model.getChannel(channel.uri).commentsEnabled; i++) {
            pump();
        }
        ChannelDetails saved = model.getChannel(channel.uri);
        assertFalse("comments are still allowed", saved.commentsEnabled);
        assertFalse(saved.officeHoursAlwaysAvailable);
        JSONObject monday = null;
        // Keeps the last day whose dayOfWeek is 1; monday stays null if no day matches.
        for (JSONObject day : saved.officeHours) {
            monday = day.optInt("dayOfWeek") == 1 ? day : monday;
        }
        assertNotNull("no hours kept for Monday", monday);
        assertTrue(monday.optBoolean("available"));
        assertEquals("09:00", monday.optString("startTime"));
    }
}
