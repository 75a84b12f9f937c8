/*
 * Shows the calendar events of one group. onCreate binds the header views inside the custom action
 * bar, the events list with its adapter and click listener, an inline add button, and a footer bar
 * with a single add-event action handled by footerListener. It sends a "Calendar" action for the
 * inherited groupUri through the shared connection helper on create, on resume and on pause.
 * lifecycleListener runs only between onResume and onPause. openAddEventScreen hands groupUri to
 * the add screen.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.analytics.EventProperty;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.SelectionCallbacks;

public class GroupEventsActivity extends BaseActivity2
{

    /**
     * Built with this activity as its argument. It is started in onResume and stopped in onPause,
     * so it is active only while the screen is in the foreground.
     */
    private final BackgroundTask lifecycleListener = new GroupEventsHeaderUpdater(this);
    Context activity;
    InlineImageTextView groupName;
    InlineImageTextView groupDescription;
    TextView memberNumber;
    ListView eventsList;
    GroupEventsAdapter eventsAdapter;
    View emptyLayout;
    ObservingImageView groupIcon;
    protected ApiClient syncService;

    public GroupEventsActivity()
    {
        super(MainActivity.class);
    }
    private final SelectionCallbacks footerListener = new GroupEventsFooterListener(this);

    private FooterActionBar footerActionBar;

    /**
     * The add screen gets the same groupUri this screen shows, plus a "new" marker for the
     * newOrEdit extra.
     */
    void openAddEventScreen()
    {
        Intent intent = new Intent(this, GroupEventsAddActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("newOrEdit", "new");
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.activity = this;

        // Each send below casts this helper to GroupClient, so the helper must really be a
        // GroupClient or the cast throws ClassCastException.
        syncService = Alaska.getConnectionHelper();
        setContentView(R.layout.activity_group_events);
        // Set up the action bar.
        final ActionBar actionBar = getActionBar();
        // The custom view has to be set before the getCustomView lookups below; otherwise those
        // lookups would have no view to search.
        actionBar.setCustomView(R.layout.view_actionbar_group);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        groupIcon = (ObservingImageView) actionBar.getCustomView().findViewById(
                R.id.actionbar_group_icon);

        groupName = (InlineImageTextView) actionBar.getCustomView().findViewById(
                R.id.actionbar_group_name);
        groupDescription = (InlineImageTextView) actionBar.getCustomView().findViewById(
                R.id.actionbar_group_description);
        memberNumber = (TextView) actionBar.getCustomView().findViewById(
                R.id.actionbar_group_member_number);
        actionBar.getCustomView().setOnClickListener(new GroupEventsActionBarClickListener(this));


        eventsList = (ListView) findViewById(R.id.events_list);
        emptyLayout = this.findViewById(R.id.events_empty_layout);
        findViewById(R.id.add_event_button).setOnClickListener(new GroupEventsAddClickListener(this));

        eventsAdapter = new GroupEventsAdapter(this);
        eventsList.setAdapter(eventsAdapter);
        eventsList.setOnItemClickListener(new GroupEventsItemClickListener(this));

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_groups_add_event,
                R.string.group_add_event_button), 0);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(footerListener);

        ((GroupClient) syncService).send(ActionFactory.create(groupUri, "Calendar"));
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The listener is started before the request goes out, so it is already running when the
        // request is sent.
        lifecycleListener.start();

        ((GroupClient) syncService).send(ActionFactory.create(groupUri, "Calendar"));
    }

    @Override
    public void onPause()
    {

        // The listener and the TimeInGroupEvents timer are stopped before super.onPause, mirroring
        // the start order in onResume.
        lifecycleListener.stop();
        Alaska.getInstance();
        Alaska.getLifecycle().stopTimer(EventProperty.TimeInGroupEvents);
        super.onPause();

        ((GroupClient) syncService).send(ActionFactory.create(groupUri, "Calendar"));
    }

}
