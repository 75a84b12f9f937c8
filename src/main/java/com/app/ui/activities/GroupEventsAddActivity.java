/*
 * Collects the fields of a new group calendar event and submits it. onCreate binds length-limited
 * subject, location and notes fields, an all-day switch, and start and finish pickers preset from
 * defaultStartTime and defaultEndTime. It also replaces the action bar with cancel and save
 * buttons. saveEvent validates the form, builds one JSON appointment with epoch-second times and
 * sends it as a list-add request for groupUri, then closes. A back press goes through
 * discardIfChanged, which compares the form with freshly computed defaults and either asks before
 * discarding or finishes at once.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.app.Alaska;
import com.app.Logger;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.calvilio.group.RequestListAddRequest;
import com.app.ui.ActivityHook;
import com.app.ui.DateRangeListener;
import com.app.ui.DateTimePickerView;
import com.app.ui.FooterActionBar;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.MaxLengthWatcher;
import com.app.ui.dialogs.ConfirmDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupEventsAddActivity extends BaseActivity2
{

    protected ApiClient dataService;
    protected EditText subjectEdit;
    protected EditText locationEdit;
    protected EditText notesEdit;
    protected DateTimePickerView startPicker;
    protected DateTimePickerView finishPicker;
    protected Switch alldaySwitch;
    protected int selectionStart;
    protected int selectionEnd;
    protected boolean dirty;

    /**
     * Registered only on the start picker in onCreate; the finish picker gets no change listener
     * here.
     */
    private final DateRangeListener pickerListener = new GroupEventsAddDateChangeListener(this);
    private LinearLayout rootLayout;
    private FooterActionBar footerBar;

    public GroupEventsAddActivity()
    {
        addHook(new ActivityHook());
    }

    /**
     * Validation runs in order: an empty subject is reported first, then an end time before the
     * start time. Either failure shows an alert and leaves the screen open. Equal start and end
     * pass, because before() is strict.
     */
    void saveEvent()
    {
        JSONObject event = new JSONObject();
        List<JSONObject> events = new LinkedList<JSONObject>();
        Date startTime = startPicker.getDate();
        Date endTime = finishPicker.getDate();
        if (subjectEdit.length() == 0)
        {
            showAlert(R.string.group_event_no_subject_error_title, R.string.group_event_no_subject_error_info);
        }
        else if (endTime.before(startTime))
        {
            showAlert(R.string.group_events_invalid_time, R.string.group_events_time_notice);
        }
        else
        {
            try
            {
                // an all-day event ends one day after the chosen finish time
                Date eventEnd = alldaySwitch.isChecked() ? new Date(endTime.getTime() + 86400000L) : endTime;
                // Times go out in whole seconds; integer division drops the milliseconds, so
                // 1,700,000,000,999 ms becomes 1,700,000,000.
                events.add(event.put("allDayEvent", alldaySwitch.isChecked())
                        .put("subject", subjectEdit.getText().toString())
                        .put("location", locationEdit.getText().toString())
                        .put("notes", notesEdit.getText().toString())
                        .put("start", startTime.getTime() / 1000L)
                        .put("end", eventEnd.getTime() / 1000L));
            }
            catch (JSONException e)
            {
                // If a put throws, events.add is never reached and the list stays empty; the
                // request below is still sent and the screen still closes.
                Logger.error(e);
            }
            ((GroupClient) dataService).send(
                    new RequestListAddRequest(events, "groupCalendarAppointment").setId(groupUri));
            // Closes right after handing the request to the client, without waiting for any reply.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_group_events_add);
        this.dataService = Alaska.getConnectionHelper();

        this.slidingEnabled = false;

        this.rootLayout = (LinearLayout)this.findViewById(R.id.viewRoot);

        footerBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The footer bar and its shadow are hidden because this screen offers cancel and save in
        // the action bar instead.
        footerBar.setVisibility(android.view.View.GONE);

        ImageView footerDropshadow = (ImageView)findViewById(R.id.drop_shadow);
        footerDropshadow.setVisibility(android.view.View.GONE);

        subjectEdit = (EditText) this.findViewById(R.id.subjectField);
        MaxLengthWatcher.attach(subjectEdit, 1024);
        subjectEdit.requestFocus();

        locationEdit = (EditText) this.findViewById(R.id.locationField);
        MaxLengthWatcher.attach(locationEdit, 1024);

        notesEdit = (EditText) this.findViewById(R.id.notesField);
        MaxLengthWatcher.attach(notesEdit, 8500);


        alldaySwitch = (Switch) this.findViewById(R.id.allday_switch);
        startPicker = (DateTimePickerView) findViewById(R.id.startTime);
        finishPicker = (DateTimePickerView) findViewById(R.id.finishTime);


        startPicker.setOnDateTimePickerViewChangeListener(this.pickerListener);


        // These defaults are not stored. discardIfChanged computes them again, so it compares the
        // form against the defaults at the moment of the back press.
        Date startTime = defaultStartTime();
        Date endTime = defaultEndTime(startTime);


        startPicker.setDate(startTime);
        finishPicker.setDate(endTime);

        rootLayout.setOnClickListener(new GroupEventsAddRootClickListener(this));
        alldaySwitch.setOnCheckedChangeListener(new GroupEventsAddCheckedListener(this));

        setupActionBar();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }


    @Override
    public void onBackPressed()
    {
        discardIfChanged();
    }

    protected void setupActionBar()
    {
        HeaderButtonActionBar actionBar = new HeaderButtonActionBar(this, this.getResources()
                .getString(R.string.group_events_add), this.getResources()
                .getString(R.string.cancel_narrowbutton), this.getResources()
                .getString(R.string.save));

        actionBar.setNegativeButtonOnClickListener(new GroupEventsAddNegativeClickListener(this));
        actionBar.setPositiveButtonOnClickListener(new GroupEventsAddPositiveClickListener(this));

        ActionBar bar = getActionBar();
        bar.setCustomView(actionBar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }



    /**
     * Rounds the time one hour ahead down to the full hour, then keeps it within 9:00 to 16:00. At
     * 14:35 the result is 15:00. At 16:10 the hour becomes 17:00, which triggers the switch to the
     * next day at 09:00. At 03:20 the result is 04:00, which is lifted to 09:00. At 23:30 adding
     * the hour rolls to 00:30 of the next day, so that day at 09:00 is used.
     */
    private static Date defaultStartTime()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        if (calendar.get(Calendar.HOUR_OF_DAY) >= 17)
        {
            //tomorrow at 9AM
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            // The hour is set before the day is added. Calendar's add carries over month and year
            // ends, so 31 December moves to 1 January.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        else if (calendar.get(Calendar.HOUR_OF_DAY) < 9)
        {
            calendar.set(Calendar.HOUR_OF_DAY, 9);
        }

        return calendar.getTime();
    }

    /**
     * Returns exactly one hour after the start; for example, a 15:00 start gives 16:00, and a
     * next-day 09:00 start gives 10:00. The seconds and milliseconds are cleared again so the
     * result stays on the minute even for an arbitrary start.
     */
    private static Date defaultEndTime(Date startTime)
    {
        Calendar now = Calendar.getInstance();
        now.setTime(startTime);
        now.add(Calendar.HOUR, 1);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        return now.getTime();
    }

    /**
     * The form counts as changed when any text field holds non-whitespace, the all-day switch is
     * on, or either picker differs from the recomputed defaults. The picker check works at second
     * precision. Returns true when the confirmation dialog was shown and false when the activity
     * was finished directly.
     */
    protected final boolean discardIfChanged()
    {
        boolean dirty = !subjectEdit.getText().toString().trim().isEmpty() ||
                !locationEdit.getText().toString().trim().isEmpty() ||
                !notesEdit.getText().toString().trim().isEmpty() ||
                alldaySwitch.isChecked() ||
                startPicker.getDate().getTime() / 1000 != defaultStartTime().getTime() / 1000 ||
                finishPicker.getDate().getTime() / 1000 != defaultEndTime(defaultStartTime()).getTime() / 1000;

        if (dirty)
        {
            ConfirmDialog confirmDialog = new ConfirmDialog(this);
            confirmDialog.setTitle(R.string.group_event_discard_dialog_title);
            confirmDialog.setMessageText(R.string.group_event_discard_dialog_message);
            confirmDialog.setPositiveButtonText(R.string.group_event_discard_dialog_discard_button);
            confirmDialog.setNegativeButtonText(R.string.group_event_discard_dialog_edit_button);
            // The positive button is the discard choice and the negative one returns to editing.
            // That listener receives the dialog instance so it can act on it.
            confirmDialog.setPositiveButtonListener(new GroupEventsAddCancelClickListener(this));
            confirmDialog.setNegativeButtonListener(new GroupEventsAddDismissListener(this,confirmDialog));
            confirmDialog.show();
        }
        else
        {
            finish();
        }
        return dirty;
    }


    /**
     * Shows a one-button notice with an OK label. No positive listener is set here, and the
     * activity stays open after it.
     */
    protected final void showAlert(int titleId, int messageId) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(titleId);
        confirmDialog.setMessageText(messageId);
        confirmDialog.hideNegativeButton();
        confirmDialog.setPositiveButtonText(R.string.ok);
        confirmDialog.show();
    }

}
