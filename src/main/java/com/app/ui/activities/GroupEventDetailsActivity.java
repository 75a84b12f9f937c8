/*
 * Edits an existing group calendar event in the subject, location, notes, all-day and start/finish
 * form inherited from GroupEventsAddActivity. onCreate needs an "eventUri" extra, adds a delete
 * action to the footer and sends a clear-splat request for the event. onResume and onPause start
 * and stop EventLoadTask. The static helpers fill the form from the stored event, validate and
 * send edits as a "groupCalendarAppointment" JSON action, send a delete list request, or ask
 * before discarding. Back presses start EventChangeCheck instead of closing the screen directly.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.GroupClearSplatEventUpcomingRequest;
import com.calvilio.group.GroupClient;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupEvent;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.SelectionCallbacks;
import com.app.ui.dialogs.ConfirmDialog;
import com.app.util.ActivityUtils;
import com.app.util.CalendarUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupEventDetailsActivity extends GroupEventsAddActivity {
    private final BackgroundTask dataListener = new EventLoadTask(this);
    private FooterActionBar footerActionBar;
    final BackgroundTask2 backHandler = new EventChangeCheck(this);
    String eventUri;
    /**
     * Set in loadEvent from an all-day event's start, then passed to CalendarUtils.adjustDate
     * along with it.
     */
    Calendar allDayCalendar;
    /**
     * Set to true only when loadEvent adjusts an all-day start date.
     */
    boolean allDayAdjusted;
    private final SelectionCallbacks footerListener = new GroupEventDetailsFooterListener(this);

    // Fills the form with the stored event.
    static void loadEvent(GroupEventDetailsActivity activity) {
        GroupEvent event = activity.dataService.getEventUpcoming(activity.eventUri, activity.groupUri);
        // If no upcoming event matches the URI and group, the form is left as it is.
        if (event != null) {
            activity.subjectEdit.setText(event.subject);
            activity.locationEdit.setText(event.location);
            activity.notesEdit.setText(activity.dataService.getCalendarAppointment(event.uri, activity.groupUri).notes);
            activity.alldaySwitch.setChecked(event.allDay);
            // Stored times are in seconds and Date needs milliseconds, for example 3600 becomes
            // 3600000.
            Date start = new Date(event.startTime * 1000L);
            if (event.allDay) {
                activity.allDayCalendar = CalendarUtils.toCalendar(start);
                activity.startPicker.setDate(CalendarUtils.adjustDate(start, true, 0, activity.allDayCalendar));
                activity.allDayAdjusted = true;
            } else {
                activity.startPicker.setDate(start);
            }
            Date end = new Date(event.endTime * 1000L);
            if (event.allDay) {
                // All-day events end one day after the last day that is shown.
                Date lastDay = new Date(end.getTime() - 86400000L);
                activity.finishPicker.setDate(CalendarUtils.adjustDate(lastDay, true, 1,
                        CalendarUtils.toCalendar(lastDay)));
            } else {
                activity.finishPicker.setDate(end);
            }
        }
    }

    static void showDiscardDialog(GroupEventDetailsActivity activity) {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.group_event_discard_dialog_title);
        dialog.setMessageText(R.string.group_event_discard_dialog_message);
        dialog.setPositiveButtonText(R.string.group_event_discard_dialog_discard_button);
        dialog.setNegativeButtonText(R.string.group_event_discard_dialog_edit_button);
        dialog.setPositiveButtonListener(new DiscardChangesListener(activity));
        dialog.setNegativeButtonListener(new DismissOnClickListener(activity, dialog));
        dialog.show();
    }

    static void saveEvent(GroupEventDetailsActivity activity) {
        // Nothing is saved, and the screen stays open, if the event no longer exists.
        if (activity.dataService.getEventUpcoming(activity.eventUri, activity.groupUri) != null) {
            String subject = activity.subjectEdit.getText().toString();
            String location = activity.locationEdit.getText().toString();
            String notes = activity.notesEdit.getText().toString();
            boolean checked = activity.alldaySwitch.isChecked();
            Date start = activity.startPicker.getDate();
            Date end = activity.finishPicker.getDate();
            long startTime = start.getTime();
            long endTime = end.getTime();
            JSONObject object = new JSONObject();
            List<JSONObject> list = new LinkedList<>();
            // Checks run in order: an empty subject first, then an end before the start. Either
            // one shows an alert and keeps the activity open.
            if (TextUtils.isEmpty(subject)) {
                activity.showAlert(R.string.group_event_no_subject_error_title, R.string.group_event_no_subject_error_info);
            } else if (end.before(start)) {
                activity.showAlert(R.string.group_events_invalid_time, R.string.group_events_time_notice);
            } else {
                try {
                    // All-day events store their end one day after the chosen last day. For
                    // example, a picker end of 0 ms becomes 86400000 ms, which is sent as 86400.
                    long storedEndTime = activity.alldaySwitch.isChecked() ? endTime + 86400000L : endTime;
                    object.put("uri", activity.eventUri);
                    object.put("subject", subject);
                    object.put("location", location);
                    object.put("notes", notes);
                    object.put("allDayEvent", checked);
                    // Milliseconds are divided down to whole seconds, so any sub-second part is
                    // dropped.
                    object.put("start", startTime / 1000L);
                    object.put("end", storedEndTime / 1000L);
                    list.add(object);
                    ((GroupClient) activity.dataService)
                            .send(ActionFactory.createAction(list, "groupCalendarAppointment").setId(activity.groupUri));
                } catch (JSONException e) {
                    // A JSON failure is only logged. The activity still finishes below without
                    // having sent anything.
                    AppLogger.logError(e);
                }
                activity.finish();
            }
        }
    }

    static void deleteEvent(GroupEventDetailsActivity activity) {
        // The delete request carries only the event URI, tagged with the group URI through setId.
        JSONObject object = new JSONObject();
        List<JSONObject> list = new LinkedList<>();
        try {
            object.put("uri", activity.eventUri);
            list.add(object);
            ((GroupClient) activity.dataService)
                    .send(ActionFactory.createListRequest(list, "groupCalendarAppointment").setId(activity.groupUri));
        } catch (JSONException e) {
            AppLogger.logException(e);
        }
        // Finishes even when building the JSON failed and no request was sent.
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        Intent intent = getIntent();
        eventUri = intent.getStringExtra("eventUri");
        // Checked before super.onCreate, so a missing URI finishes the activity before the form is
        // filled; super.onCreate still runs, as every activity's onCreate must call it.
        if (ActivityUtils.finishIfFalse(this, eventUri != null && !eventUri.isEmpty(), "No Event ID specified in Intent")) {
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        footerActionBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        footerActionBar.setVisibility(View.VISIBLE);
        ImageView dropShadow = (ImageView)findViewById(R.id.drop_shadow);
        dropShadow.setVisibility(View.VISIBLE);
        // Delete goes at index 0 of a footer with overflow turned off.
        // GroupEventDetailsFooterListener receives the selection callbacks.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_overflow_delete, R.string.delete), 0);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);
        ((GroupClient) dataService).send(new GroupClearSplatEventUpcomingRequest(eventUri, groupUri));
    }

    @Override
    protected final void setupActionBar() {
        // The custom header has an edit title, a cancel button on the negative side and a save
        // button on the positive side.
        HeaderButtonActionBar actionBar = new HeaderButtonActionBar(this, getResources().getString(R.string.group_events_edit), getResources().getString(R.string.cancel_narrowbutton), getResources().getString(R.string.save));
        actionBar.setNegativeButtonOnClickListener(new EventCancelClickListener(this));
        actionBar.setPositiveButtonOnClickListener(new EventPositiveClickListener(this));
        ActionBar actionbar = getActionBar();
        // -1 is MATCH_PARENT, so the header fills the action bar. Display option 16 is
        // DISPLAY_SHOW_CUSTOM.
        actionbar.setCustomView(actionBar, new ActionBar.LayoutParams(-1, -1));
        actionbar.setDisplayOptions(16);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Started on each resume and stopped in onPause, so the task runs only while the screen is
        // in the foreground.
        dataListener.start();
    }

    @Override
    protected void onPause(){
        super.onPause();
        dataListener.stop();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes depends on what
        // EventChangeCheck does.
        backHandler.start();
    }
}
