/*
 * Checks that the app's calendar sync copies a group's calendar and its events into the device
 * calendar. DeviceCalendar is registered under CalendarContract.AUTHORITY and keeps calendars and
 * events as static lists of ContentValues. It answers every call by equality on the columns a
 * selection names. The test launches the app, takes its single account and starts a sync through
 * the bound sync adapter. It then creates a group and an event and reads the lists directly until
 * the mirrored rows appear.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.CalendarContract;
import com.app.R;
import com.app.calendar.CalendarSyncService;
import com.app.start.LaunchScreen;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

/** After setup the app's account is synced: the calendar sync adapter mirrors a group's calendar and its events into the device calendar. */
@RunWith(RobolectricTestRunner.class)
public class GroupCalendarMirrorTest {

    /** The device's calendar provider: calendars and events rows, matched on the columns that the selection names. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static, so the rows outlive the provider instance and the test reads them without going
         * through a resolver.
         */
        static final List<ContentValues> calendars = new ArrayList<ContentValues>();
        static final List<ContentValues> events = new ArrayList<ContentValues>();

        static List<ContentValues> table(Uri uri) {
            // Any path not starting with /calendars, events included, is served from the events
            // list.
            return uri.getPath().startsWith("/calendars") ? calendars : events;
        }

        static List<ContentValues> matching(Uri uri, String selection, String[] args) {
            List<ContentValues> found = new ArrayList<ContentValues>();
            // Removing =? and splitting on AND turns ACCOUNT_NAME=? AND ACCOUNT_TYPE=? AND
            // _SYNC_ID=? into three column names, matched by position with the three args.
            String[] columns = selection.replace("=?", "").split(" AND ");
            for (ContentValues row : table(uri)) {
                boolean all = true;
                for (int i = 0; i < columns.length; i++) {
                    // Values are compared as strings, so a Long column matches its decimal text; a
                    // missing column reads as null and never equals an argument.
                    all &= args[i].equals(row.getAsString(columns[i]));
                }
                if (all) {
                    found.add(row);
                }
            }
            return found;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : matching(uri, selection, args)) {
                // Each matching row is reported by its _ID alone, so the projection is expected to
                // name a single column.
                cursor.addRow(new Object[] { row.getAsLong(CalendarContract.Calendars._ID) });
            }
            return cursor;
        }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // The new _ID is the table's current size plus one: the first calendar gets 1 and the
            // second 2, and events are numbered separately.
            values.put(CalendarContract.Calendars._ID, table(uri).size() + 1L);
            table(uri).add(values);
            // The returned URI is the table URI with the new id appended.
            return Uri.withAppendedPath(uri, values.getAsString(CalendarContract.Calendars._ID));
        }

        @Override public int delete(Uri uri, String selection, String[] args) {
            List<ContentValues> found = matching(uri, selection, args);
            // Matched rows are removed from the live list, and their count is returned.
            table(uri).removeAll(found);
            return found.size();
        }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
            List<ContentValues> found = matching(uri, selection, args);
            for (ContentValues row : found) {
                // Rows are changed in place, so a ContentValues the test already holds sees the
                // update.
                row.putAll(values);
            }
            return found.size();
        }
    }

    @Test
    public void setUpUsersGroupEventIsMirroredIntoTheDeviceCalendar() throws Exception {
        // Registered before launch so calendar calls made during setup already reach this
        // provider.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        // setup added the user's account, with the calendar synced for it
        Account[] accounts = AccountManager.get(main).getAccountsByType("com.calvilio.account");
        // Setup must have added exactly one account of the app's type.
        assertEquals("setup added no account", 1, accounts.length);
        Account account = accounts[0];
        // Automatic sync for the calendar authority must be on for that account.
        assertTrue(ContentResolver.getSyncAutomatically(account, CalendarContract.AUTHORITY));

        // the system binds the sync service and starts a sync of the calendar for the account
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // The calling uid is set to the system uid first; the binder from the sync service's
        // onBind is then wrapped as an ISyncAdapter.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                Robolectric.buildService(CalendarSyncService.class).create().get().onBind(new Intent()));
        // The context ignores heartbeats and the finish signal; the outcome is judged only by the
        // provider's rows.
        adapter.startSync(new ISyncContext.Stub() {
            @Override public void sendHeartbeat() { }
            @Override public void onFinished(SyncResult result) { }
        }, CalendarContract.AUTHORITY, account, new Bundle());
        // A fixed 50 pump rounds give the sync time to run, with no condition to wait on.
        for (int i = 0; i < 50; i++) {
            Steps.pump();
        }

        // a group created from then on gets its calendar
        GroupLobbyActivity lobby = Groups.newGroupLobby(main, "Runners");
        // Account name, account type and the group URI as sync id, in the same order as the
        // selection's columns.
        String[] calendarKey = { account.name, account.type, lobby.getGroupUri() };
        Uri calendarsUri = CalendarContract.Calendars.CONTENT_URI;
        String calendarSelection = CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE
                + "=? AND " + CalendarContract.Calendars._SYNC_ID + "=?";
        for (int i = 0; i < 250 && DeviceCalendar.matching(calendarsUri, calendarSelection, calendarKey).isEmpty(); i++) {
            Steps.pump();
        }
        List<ContentValues> calendar = DeviceCalendar.matching(calendarsUri, calendarSelection, calendarKey);
        assertEquals("the group has no calendar on the device", 1, calendar.size());
        // The mirrored calendar carries the group's name, Runners, as its display name.
        assertEquals("Runners", calendar.get(0).getAsString(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));

        // an event added from the lobby's menu appears in its calendar
        Groups.menuItem(lobby, R.string.slide_menu_add_event);
        Intent next = Steps.started(lobby, GroupEventsAddActivity.class);
        assertNotNull("the new-event screen did not open", next);
        GroupEventsAddActivity add = Robolectric.buildActivity(GroupEventsAddActivity.class, next).setup().get();
        add.subjectEdit.setText("Park run");
        // Only a subject is typed before saving; the start time is whatever the start picker
        // holds.
        Steps.touch(add.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button));
        assertTrue(add.isFinishing());
        // Any event row ends the wait, and then exactly one must exist.
        for (int i = 0; i < 250 && DeviceCalendar.events.isEmpty(); i++) {
            Steps.pump();
        }
        assertEquals("the event is not in the device calendar", 1, DeviceCalendar.events.size());
        ContentValues event = DeviceCalendar.events.get(0);
        assertEquals("Park run", event.getAsString(CalendarContract.Events.TITLE));
        // The event must refer to the mirrored calendar's _ID, which ties it to the group's
        // calendar.
        assertEquals(calendar.get(0).getAsLong(CalendarContract.Calendars._ID), event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        // DTSTART must equal the start picker's date in milliseconds, compared as a Long.
        assertEquals(Long.valueOf(add.startPicker.getDate().getTime()), event.getAsLong(CalendarContract.Events.DTSTART));
    }
}
