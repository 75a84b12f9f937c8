/*
 * Drives a group's calendar through its screens. calendar opens a new group's lobby and its events
 * tile, addForm opens the add form, save presses the header's positive button, and opened builds
 * whichever screen the previous one started. One test adds, edits and deletes an event while
 * polling the client's upcoming-events list and the screen's adapter. Another checks that a form
 * with no subject, or with an end before its start, stays open and sends nothing, and a third
 * builds the details screen with no intent. Every check of a stored change waits on the shared
 * ApiClient in loops of at most 250 pumps.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.ui.ListHeaderView;
import com.calvilio.group.ApiClient;
import com.calvilio.group.CalendarEventData;
import com.calvilio.group.GroupEvent;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A group's calendar from the app's start (its lobby's Events tile): an event added, edited and deleted from its screens. */
@RunWith(RobolectricTestRunner.class)
public class GroupEventsJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    /** The screen of that type that from opened, built from its intent. */
    static <T extends Activity> T opened(Activity from, Class<T> type) throws InterruptedException {
        Intent next = Steps.started(from, type);
        // The failure message names the screen class, so a broken step shows which screen never
        // started.
        assertNotNull(type.getSimpleName() + " did not open", next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The events screen from the app's start: a new group's lobby and its Events tile. */
    static GroupEventsActivity calendar(String group) throws Exception {
        GroupLobbyActivity lobby = Groups.newGroupLobby(group);
        Steps.touch(lobby.findViewById(R.id.groupEventsArea));
        return opened(lobby, GroupEventsActivity.class);
    }

    /** The add-event form, from the events screen's add button. */
    static GroupEventsAddActivity addForm(GroupEventsActivity calendar) throws InterruptedException {
        Steps.touch(calendar.findViewById(R.id.add_event_button));
        return opened(calendar, GroupEventsAddActivity.class);
    }

    /** Presses the form's Save in its header. */
    static void save(Activity form) {
        Steps.touch(form.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button));
    }

    @Test
    public void eventIsAddedEditedAndDeleted() throws Exception {
        GroupEventsActivity calendar = calendar("Runners");
        GroupEventsAddActivity add = addForm(calendar);
        add.subjectEdit.setText("Park run");
        add.locationEdit.setText("North gate");
        save(add);
        assertTrue(add.isFinishing());
        // The loops below keep reading this one ItemList and rely on it reflecting later edits and
        // the deletion, with no new query.
        ItemList<GroupEvent> events = groups.queryEventsUpcoming(calendar.getGroupUri());
        for (int i = 0; i < 250 && (events.size() == 0 || calendar.eventsAdapter.getCount() == 0); i++) {
            Steps.pump();
        }
        assertEquals("the new event is not among the coming ones", 1, events.size());
        assertTrue(calendar.eventsAdapter.getCount() > 0);
        GroupEvent event = events.get(0);
        assertEquals("Park run", event.subject);
        assertEquals("North gate", event.location);
        // The start is stored in whole seconds: the picker's milliseconds are divided by 1000, so
        // 90,500 ms compares as 90.
        assertEquals(add.startPicker.getDate().getTime() / 1000L, event.startTime);
        // the day's header shows its date apart from its count of events
        ListHeaderView day = null;
        // Waits until a header exists and has been laid out, because a width of 0 means its labels
        // have no positions to compare yet.
        for (int i = 0; i < 250 && (day == null || day.getWidth() == 0); i++) {
            Steps.pump();
            day = Steps.first(calendar.eventsList, ListHeaderView.class, null);
        }
        assertNotNull("the list shows no day", day);
        TextView date = day.getLeftLabel();
        // The right label holds the day's count of events, which is 1 with the single event added.
        assertEquals("1", day.getRightLabel().getText().toString());
        // The date's text ends at its left edge plus its first line's width, and that end must lie
        // more than 8 pixels before the count; a date ending at 200 needs the count to start past
        // 208.
        assertTrue("the date runs into the count: " + date.getText() + day.getRightLabel().getText(),
                date.getLeft() + date.getLayout().getLineWidth(0) + 8 < day.getRightLabel().getLeft());

        Steps.tap(calendar.eventsList, "Park run");
        GroupEventDetailsActivity edit = opened(calendar, GroupEventDetailsActivity.class);
        // The details form fills its fields only after the event loads, so it is polled until the
        // subject shows.
        for (int i = 0; i < 250 && !"Park run".equals(edit.subjectEdit.getText().toString()); i++) {
            Steps.pump();
        }
        assertEquals("the event was not loaded for editing", "Park run", edit.subjectEdit.getText().toString());
        edit.subjectEdit.setText("Long run");
        save(edit);
        assertTrue(edit.isFinishing());
        // Reads the same list as before; the edit must change the existing entry, and the size
        // check below shows it added no second one.
        for (int i = 0; i < 250 && !"Long run".equals(events.get(0).subject); i++) {
            Steps.pump();
        }
        assertEquals("Long run", events.get(0).subject);
        assertEquals(1, events.size());

        Steps.tap(calendar.eventsList, "Long run");
        // The details screen's first footer action deletes the event, as the wait for an empty
        // list below confirms.
        Groups.footerAction(opened(calendar, GroupEventDetailsActivity.class), 0);
        for (int i = 0; i < 250 && events.size() > 0; i++) {
            Steps.pump();
        }
        assertEquals("the deleted event is still listed", 0, events.size());
    }

    @Test
    public void eventWithoutSubjectOrEndingBeforeItStartsIsNotSent() throws Exception {
        GroupEventsActivity calendar = calendar("Walkers");
        ItemList<CalendarEventData> appointments = groups.queryCalendarAppointments(calendar.getGroupUri());
        GroupEventsAddActivity add = addForm(calendar);
        save(add);
        // Saving with an empty subject keeps the form open and shows a dialog, which is closed
        // with OK before the subject is filled in.
        assertFalse(add.isFinishing());
        Steps.press(ShadowDialog.getLatestDialog(), add.getString(R.string.ok));
        add.subjectEdit.setText("Hill walk");
        // the end turned to an hour before the start in the finish picker's dialog
        Steps.touch(add.finishPicker);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sets the end one hour earlier than the hour that startHour reads from the start picker.
        Steps.first(picker.getWindow().getDecorView(), TimePicker.class, null).setHour(startHour(add) - 1);
        Steps.press(picker, "OK");
        assertTrue(add.finishPicker.getDate().before(add.startPicker.getDate()));
        save(add);
        // Still open on the second save, because the end now lies before the start.
        assertFalse(add.isFinishing());
        for (int i = 0; i < 50; i++) {
            Steps.pump();
        }
        // After a fixed 50 pumps the appointments query must be ready and empty, which shows that
        // neither save sent an event.
        assertTrue(appointments.isReady());
        assertEquals(0, appointments.size());
    }

    @Test
    public void detailsOpenedWithoutAnEventCloseWithoutACrash() {
        // created and closed as the platform does with a screen that finishes in onCreate
        ActivityController<GroupEventDetailsActivity> details = Robolectric.buildActivity(GroupEventDetailsActivity.class).create();
        // Without an intent the screen finishes during create, and destroy must then complete
        // without throwing.
        assertTrue(details.get().isFinishing());
        details.destroy();
    }

    /** The hour of day the form's event starts at. */
    static int startHour(GroupEventsAddActivity add) {
        // Reads the hour in the default time zone, so a start at 14:30 gives 14.
        Calendar start = Calendar.getInstance();
        start.setTime(add.startPicker.getDate());
        return start.get(Calendar.HOUR_OF_DAY);
    }
}
