/*
 * Shows the update feed of one group, given by the "groupUri" argument. onCreateView builds the
 * data pipeline: the group manager's update list, sorted newest first, rendered by
 * GroupUpdatesAdapter and wrapped in a ChatsAdapter that the list view and click listener both
 * use. The wrapper binds to its data while the fragment is resumed, unbinds on pause and is
 * released on destroy. The static route handlers are shared by every instance and read by the
 * click listener.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupUpdate;
import com.app.observable.ItemList;
import com.app.ui.ChatsAdapter;
import com.calvilio.ui.messages.CalendarRoute;
import com.calvilio.ui.messages.ListCommentRoute;
import com.calvilio.ui.messages.ListItemRoute;
import com.calvilio.ui.messages.NewMemberRoute;
import com.calvilio.ui.messages.PictureRoute;

public class GroupUpdatesFragment extends Fragment
{
    /**
     * This is set in onCreateView and read by the adapter and click listener, so it must be
     * non-empty before either one runs.
     */
    String groupUri = null;
    ChatsAdapter updatesAdapter;
    private ListView listView;
    final ApiClient groupManager = Alaska.getConnectionHelper();
    static final NewMemberRoute newUserHandler = new NewMemberRoute();
    static final PictureRoute pictureHandler = new PictureRoute();
    static final ListItemRoute groupListHandler = new ListItemRoute();
    static final ListCommentRoute listCommentHandler = new ListCommentRoute();
    static final CalendarRoute calendarHandler = new CalendarRoute();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_group_updates, container, false);
        AppLogger.logLifecycleEvent("onCreateView", GroupUpdatesFragment.class);

        // Missing arguments yield "", so both missing arguments and a missing key end in the
        // exception below.
        this.groupUri = ( getArguments() != null ? getArguments().getString( "groupUri" ) : "" );

        if (groupUri == null || groupUri.isEmpty())
        {
            throw new IllegalStateException("GroupUpdatesFragment invoked without group uri");
        }

        listView = (ListView) layout.findViewById(R.id.group_profile_updates_list);

        ItemList<GroupUpdate> updatesDataProvider = this.groupManager.queryUpdates(this.groupUri);
        UpdateTimeComparator updatesSortedSource = new UpdateTimeComparator(this, updatesDataProvider);
        GroupUpdatesAdapter adapter = new GroupUpdatesAdapter(this, getActivity(), updatesSortedSource);
        updatesAdapter = new ChatsAdapter(getActivity(), adapter);

        listView.setAdapter(updatesAdapter);
        listView.setEmptyView(layout.findViewById(R.id.group_profile_update_empty_view));
        listView.setOnItemClickListener(new GroupUpdateClickListener(this));

        return layout;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppLogger.logLifecycleEvent("onResume", GroupUpdatesFragment.class);
        // The bind in onResume is paired with the unbind in onPause, so data is only observed
        // while the fragment is visible.
        updatesAdapter.bindAll();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        AppLogger.logLifecycleEvent("onPause", GroupUpdatesFragment.class);
        updatesAdapter.unbindAll();
    }

    @Override
    public void onDestroy()
    {
        // The null check allows for a destroy without a created view, and clearing the field
        // prevents a second release.
        if (updatesAdapter != null)
        {
            updatesAdapter.release();
            updatesAdapter = null;
        }

        super.onDestroy();
    }
}
