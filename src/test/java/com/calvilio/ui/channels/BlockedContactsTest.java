/*
 * Follows the whole path through the app's screens. It holds contacts, opens the Contacts section,
 * long-presses a contact and deletes it from the slide menu with the dialog's checkbox ticked. It
 * then reaches Settings through the tap intent of the foreground-service notification and opens
 * Blocked contacts. Robolectric only records started activities, so each follow-on screen is built
 * from the intent its predecessor recorded. The check ends in the model: after the remove item is
 * touched, queryBlockedInvitations must become empty.
 */
package com.calvilio.ui.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.BlockedContactsActivity;
import com.app.ui.activities.ContactsGridTest;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.SettingsActivity;
import com.app.ui.activities.Steps;
import com.app.ui.dialogs.BaseDialog;
import com.calvilio.request.UserProfileManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Blocking a contact from the contacts screen and unblocking it on the blocked-contacts screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class BlockedContactsTest {

    @Test
    public void aContactDeletedWithTheBlockBoxTickedIsListedAsBlockedAndCanBeUnblocked() throws Exception {
        // Contacts must be held before the section opens so the grid has Ann Rivers to show.
        ContactsGridTest.holdContacts();
        MainActivity main = Steps.openSection("Contacts");
        View ann = Steps.row((AbsListView) main.findViewById(R.id.contacts_grid), "Ann Rivers");
        assertNotNull(ann);
        Steps.longPress(ann);
        Steps.pump();
        // the contact menu's bottom item deletes; its dialog's box blocks too
        Steps.touch(main.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        BaseDialog dialog = (BaseDialog) ShadowDialog.getLatestDialog();
        // The first CheckBox found in the dialog's views is ticked before Delete is pressed, so
        // the delete blocks as well.
        Steps.first(dialog.getWindow().getDecorView(), CheckBox.class, null).setChecked(true);
        Steps.press(dialog, main.getString(R.string.delete));

        // Settings opens from the ongoing notification's explanation; its blocked-contacts handler has no view yet
        Intent tap = null;
        NotificationManager tray = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Scans every posted notification; any flagged as a foreground service supplies the
        // intent, and if several are, the last one wins.
        for (Notification shown : Shadows.shadowOf(tray).getAllNotifications()) {
            if ((shown.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0) {
                // getSavedIntent yields the Intent the PendingIntent wraps, so the activity can be
                // built from it directly instead of firing it.
                tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
            }
        }
        assertNotNull("no ongoing notification", tap);
        // A second MainActivity, built from that intent, is the one that offers the way to
        // Settings.
        MainActivity explained = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Steps.pump();
        Steps.answer(explained, main.getString(R.string.settings), main.getString(R.string.settings));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                Steps.started(explained, SettingsActivity.class)).setup().get();
        Steps.press(settings.getWindow().getDecorView(), "Blocked contacts");
        BlockedContactsActivity screen = Robolectric.buildActivity(BlockedContactsActivity.class,
                Steps.started(settings, BlockedContactsActivity.class)).setup().get();

        AbsListView blocked = (AbsListView) screen.findViewById(R.id.blocked_items_list);
        View row = Steps.row(blocked, "Ann Rivers");
        assertNotNull("the blocked contact is not shown", row);
        // its menu's remove item unblocks it
        Steps.longPress(row);
        // The menu opens later, so this pumps up to 250 times until it shows; the loop itself does
        // not fail if it never does.
        for (int i = 0; i < 250 && !screen.getSlidingMenu().isMenuShowing(); i++) {
            Steps.pump();
        }
        Steps.touch(screen.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        UserProfileManager model = Alaska.getUserProfileManager();
        // Unblocking reaches the model later; the list is queried afresh each round, and the
        // assertion below reports a contact left blocked.
        for (int i = 0; i < 250 && !model.queryBlockedInvitations().get().isEmpty(); i++) {
            Steps.pump();
        }
        assertEquals("the contact is still blocked", 0, model.queryBlockedInvitations().get().size());
    }
}
