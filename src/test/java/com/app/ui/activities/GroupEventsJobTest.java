package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.app.Alaska;
import com.app.observable.ItemList;
import com.app.ui.ListHeaderView;
import com.calvilio.group.ApiClient;
import com.calvilio.group.CalendarEventData;
import com.calvilio.group.Group;
import com.calvilio.group.GroupEvent;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group's calendar in the running app (TestAlaska): an event added, edited and deleted from its screens. */
@RunWith(RobolectricTestRunner.class)
public class GroupEventsJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void eventIsAddedEditedAndDeleted() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Runners");
        assertNotNull(group);
        Intent inGroup = new Intent().putExtra("groupUri", group.uri);
        GroupEventsAddActivity add = Robolectric.buildActivity(GroupEventsAddActivity.class, inGroup).setup().get();
        add.subjectEdit.setText("Park run");
        add.locationEdit.setText("North gate");
        new GroupEventsAddPositiveClickListener(add).onClick(null);
        assertTrue(add.isFinishing());
        GroupEventsActivity calendar = Robolectric.buildActivity(GroupEventsActivity.class, inGroup).setup().get();
        ItemList<GroupEvent> events = groups.queryEventsUpcoming(group.uri);
        for (int i = 0; i < 250 && (events.size() == 0 || calendar.eventsAdapter.getCount() == 0); i++) {
            Steps.pump();
        }
        assertEquals("the new event is not among the coming ones", 1, events.size());
        assertTrue(calendar.eventsAdapter.getCount() > 0);
        GroupEvent event = events.get(0);
        assertEquals("Park run", event.subject);
        assertEquals("North gate", event.location);
        assertEquals(add.startPicker.getDate().getTime() / 1000L, event.startTime);
        // the day's header shows its date apart from its count of events
        ListHeaderView day = null;
        for (int i = 0; i < 250 && (day == null || day.getWidth() == 0); i++) {
            Steps.pump();
            day = Steps.first(calendar.eventsList, ListHeaderView.class, null);
        }
        assertNotNull("the list shows no day", day);
        TextView date = day.getLeftLabel();
        assertEquals("1", day.getRightLabel().getText().toString());
        assertTrue("the date runs into the count: " + date.getText() + day.getRightLabel().getText(),
                date.getLeft() + date.getLayout().getLineWidth(0) + 8 < day.getRightLabel().getLeft());

        Intent inEvent = new Intent(inGroup).putExtra("eventUri", event.uri);
        GroupEventDetailsActivity edit = Robolectric.buildActivity(GroupEventDetailsActivity.class, inEvent).setup().get();
        for (int i = 0; i < 250 && !"Park run".equals(edit.subjectEdit.getText().toString()); i++) {
            Steps.pump();
        }
        assertEquals("the event was not loaded for editing", "Park run", edit.subjectEdit.getText().toString());
        edit.subjectEdit.setText("Long run");
        new EventPositiveClickListener(edit).onClick(null);
        assertTrue(edit.isFinishing());
        for (int i = 0; i < 250 && !"Long run".equals(events.get(0).subject); i++) {
            Steps.pump();
        }
        assertEquals("Long run", events.get(0).subject);
        assertEquals(1, events.size());

        GroupEventDetailsActivity delete = Robolectric.buildActivity(GroupEventDetailsActivity.class, inEvent).setup().get();
        new GroupEventDetailsFooterListener(delete).onSelected(0);
        for (int i = 0; i < 250 && events.size() > 0; i++) {
            Steps.pump();
        }
        assertEquals("the deleted event is still listed", 0, events.size());
    }

    @Test
    public void eventWithoutSubjectOrEndingBeforeItStartsIsNotSent() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Walkers");
        assertNotNull(group);
        Intent inGroup = new Intent().putExtra("groupUri", group.uri);
        ItemList<CalendarEventData> appointments = groups.queryCalendarAppointments(group.uri);
        GroupEventsAddActivity add = Robolectric.buildActivity(GroupEventsAddActivity.class, inGroup).setup().get();
        new GroupEventsAddPositiveClickListener(add).onClick(null);
        assertFalse(add.isFinishing());
        add.subjectEdit.setText("Hill walk");
        add.finishPicker.setDate(new Date(add.startPicker.getDate().getTime() - 60000L));
        new GroupEventsAddPositiveClickListener(add).onClick(null);
        assertFalse(add.isFinishing());
        for (int i = 0; i < 50; i++) {
            Steps.pump();
        }
        assertTrue(appointments.isReady());
        assertEquals(0, appointments.size());
    }
}
