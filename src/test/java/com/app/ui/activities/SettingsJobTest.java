/*
 * Reaches the settings screen the way a user does after launch. The posted notification whose tap
 * intent carries the ongoing-explanation action rebuilds the main screen, and the Settings button
 * of that screen's explanation dialog starts SettingsActivity. openSettings launches first, while
 * settingsFromNotification expects the notification to have been posted already, which lets the
 * history test start from Chats.start. The tests cover clearing chat history after a confirmation
 * dialog, the identity row's editor launch and the blocked contacts screen's tab labels.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.util.TriState;
import com.calvilio.request.UserProfileManager;
import com.garrobex.ids.EditActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, reached from the app's ongoing notification: its entries do what they name. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /** From the app's start: the ongoing notification's tap, then the explanation's Settings button. */
    static SettingsActivity openSettings() throws Exception {
        // The launch posts the ongoing notification that the next step looks for.
        LaunchScreen.openFromLauncher();
        return settingsFromNotification();
    }

    /** The ongoing notification's tap, then the explanation's Settings button. */
    static SettingsActivity settingsFromNotification() throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = null;
        // Keeps the last posted notification whose tap intent has the explanation action; other
        // notifications leave tap as it was. With several matches, the last one in the list wins.
        for (Notification posted : Shadows.shadowOf(manager).getAllNotifications()) {
            Intent saved = Shadows.shadowOf(posted.contentIntent).getSavedIntent();
            tap = MainActivity.ACTION_ONGOING_EXPLANATION.equals(saved.getAction()) ? saved : tap;
        }
        assertNotNull("no ongoing notification", tap);
        // Builds MainActivity from the saved tap intent, as the system would after a tap on the
        // notification.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Steps.pump();
        // the picture question, answered at the start, is not asked again
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the picture question came back", shown.isShowing()
                    && Steps.withText(shown.getWindow().getDecorView(), main.getString(R.string.add_picture)) != null);
        }
        Steps.press(main.ongoingNotificationDialog.get(), main.getString(R.string.settings));
        Intent settings = Steps.started(main, SettingsActivity.class);
        assertNotNull("settings did not open", settings);
        return Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
    }

    @Test
    public void clearChatHistoryAsksThenDeletesTheMessages() throws Exception {
        MainActivity main = Chats.start();
        SettingsActivity settings = settingsFromNotification();
        UserProfileManager model = Alaska.getModel();
        // Message 1 of the "ann" conversation starts with verdict YES, so the later change to NO
        // can only come from the clear.
        assertEquals(TriState.YES, model.makeKey("ann", 1).verdict);

        Steps.touch(settings.findViewById(R.id.settings_clear_chat_history_button));
        // The latest dialog is the confirmation that the clear button opened, and its Delete
        // button starts the removal.
        Steps.press(ShadowDialog.getLatestDialog(), settings.getString(R.string.delete));
        for (int i = 0; i < 250 && model.makeKey("ann", 1).verdict != TriState.NO; i++) {
            Steps.pump();
        }
        assertEquals("the message is still kept", TriState.NO, model.makeKey("ann", 1).verdict);
        // the chat lays out no rows for the removed messages: only the list's top spacer
        ConversationActivity chat = Chats.open(main, "Ann");
        assertEquals(1, chat.messageAdapter.getCount());
        // nor once Ann writes again: her line is the one row
        Channels.hold("message", null, new JSONObject().put("conv", "ann").put("senderUri", Chats.ANN).put("incoming", true)
                .put("type", "Text").put("message", "Ferry moved to 9"));
        assertNotNull("Ann's line does not show", Steps.row(chat.messageList, "Ferry moved to 9"));
        assertEquals(2, chat.messageAdapter.getCount());
    }

    @Test
    public void identityRowStartsTheIdentityEditor() throws Exception {
        SettingsActivity settings = openSettings();
        Steps.touch(settings.findViewById(R.id.edit_blackberry_id_user_id));
        ShadowActivity.IntentForResult edit = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor must be started for a result with request code 1.
        assertEquals(1, edit.requestCode);
    }

    @Test
    public void blockedContactsOpensWithItsTabsNamed() throws Exception {
        SettingsActivity settings = openSettings();
        // The entry is found by its shown English label anywhere in the window, not by an id.
        Steps.press(settings.getWindow().getDecorView(), "Blocked contacts");
        Intent opened = Steps.started(settings, BlockedContactsActivity.class);
        assertNotNull("blocked contacts did not open", opened);
        BlockedContactsActivity blocked = Robolectric.buildActivity(BlockedContactsActivity.class, opened).setup().get();
        assertEquals(blocked.getString(R.string.contacts), ((TextView) blocked.findViewById(R.id.optionLeftText)).getText().toString());
        assertEquals(blocked.getString(R.string.main_section_updates), ((TextView) blocked.findViewById(R.id.optionRightText)).getText().toString());
    }
}
