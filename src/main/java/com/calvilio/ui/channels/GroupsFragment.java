/*
 * Shows the user's groups in a grid and opens slide menus and dialogs for them. The constructor
 * creates the group loader and the adapter that renders it, once per instance, and onCreateView
 * attaches that adapter and the click, long-click and add-group listeners. The static helpers
 * build menus or dialogs for a fragment and group passed in, and they assume the host activity is
 * a MainActivity. The grid's first visible position is kept in a static field on detach and
 * restored on the next view creation. onResume and onPause start and stop the groups-tab timer.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.analytics.EventProperty;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupRestore;
import com.app.observable.DataProvider;
import com.app.ui.ProviderBackedAdapter;
import com.app.ui.activities.MainActivity;
import com.app.ui.dialogs.ConfirmDialog;
import com.app.ui.slidingmenu.SlidingMenuItem;

import java.util.ArrayList;
import java.util.List;

public class GroupsFragment extends Fragment
{
    GridView groupsGrid;
    View emptyLayout;
    private Button addGroupButton;

    final DataProvider<GroupListItem> groupsLoader;
    final ProviderBackedAdapter<GroupListItem> groupsAdapter;
    final ApiClient groupManager = Alaska.getConnectionHelper();
    /**
     * Because this field is static, the scroll position is shared by every instance and outlives
     * any single fragment.
     */
    private static int savedPosition = 0;

    public GroupsFragment()
    {
        this.groupsLoader = new GroupListLoader(this);
        this.groupsAdapter = new GroupListRenderer(this, this.groupsLoader);
    }

    static void showGroupMenu(GroupsFragment fragment, Group group)
    {
        // A host activity that is not a MainActivity throws ClassCastException here.
        MainActivity activity = (MainActivity) fragment.getActivity();
        SlideMenuFragment slideMenu = activity.getSlideMenu();
        SlidingMenuItem header = new SlidingMenuItem(null, group.name, null);
        SlidingMenuItem footer = new SlidingMenuItem(Integer.valueOf(R.drawable.ic_groups_leave_group),
                fragment.getString(R.string.slide_menu_leave_group), null);
        List<SlidingMenuItem> items = new ArrayList<>();
        // The menu holds one item, view profile, with the group name as header and leave group as
        // footer. Item taps and footer taps go to separate listeners.
        items.add(new SlidingMenuItem(R.id.slide_menu_item_groups_view_profile,
                Integer.valueOf(R.drawable.ic_groups_view_profile),
                fragment.getString(R.string.slide_menu_view_profile, group.name), null));
        slideMenu.setItemClickListener(new GroupProfileMenuListener(fragment, activity, group));
        slideMenu.setBottomClickListener(new GroupContextMenuClickListener(fragment, activity, group));
        slideMenu.setItems(items, header, footer);
        activity.showSlideMenu();
    }

    static void showPendingGroupMenu(GroupsFragment fragment, GroupRestore pendingGroup)
    {
        MainActivity activity = (MainActivity) fragment.getActivity();
        SlideMenuFragment slideMenu = activity.getSlideMenu();
        // A pending group gets no items, only its name as header and a leave footer with a delete
        // icon.
        slideMenu.setItems(null, new SlidingMenuItem(null, pendingGroup.groupName, null),
                new SlidingMenuItem(Integer.valueOf(R.drawable.ic_overflow_delete),
                fragment.getString(R.string.slide_menu_leave_group), null));
        slideMenu.setBottomClickListener(new GroupRestoreMenuClickListener(fragment, pendingGroup));
        activity.showSlideMenu();
    }

    // Offers a retry or a delete when restoring a group has failed
    static void showRecoveryFailedDialog(GroupsFragment fragment, GroupRestore pendingGroup)
    {
        // The restore status id is what is passed on as the group URI to both listeners.
        String groupUri = pendingGroup.restoreStatusId;
        RestoreState status = RestoreState.fromName(pendingGroup.state);
        ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
        // A state name that fromName does not resolve shows no dialog at all.
        if (status != null)
        {
            switch (status)
            {
                case RECOVERY_FAILED_CANT_REMOVE_OLD_MEMBER_SUGGEST_RETRY:
                case RECOVERY_FAILED_SUGGEST_RETRY:
                    dialog.setTitle(R.string.groups_restore_restore_group);
                    dialog.setBody(R.string.groups_restore_retry);
                    dialog.setPositiveButton(R.string.retry);
                    dialog.setPositiveButtonListener(new GroupRestoreStatusRequestListener(fragment, groupUri, dialog));
                    break;
                case RECOVERY_FAILED:
                    dialog.setTitle(R.string.groups_restore_cannot_restore_group);
                    dialog.setBody(R.string.groups_restore_unrecoverable);
                    dialog.setPositiveButton(R.string.delete);
                    dialog.setPositiveButtonListener(new GroupRestoreStatusQueryListener(fragment, groupUri, dialog));
                    break;
                // Any other resolved state still shows the dialog, without a title, body or button
                // set here.
                default:
                    break;
            }
            dialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View layout = inflater.inflate(R.layout.fragment_groups, container, false);
        AppLogger.logLifecycleEvent("onCreateView", GroupsFragment.class);

        this.emptyLayout = (View) layout.findViewById(R.id.groups_empty_layout);
        this.groupsGrid = (GridView) layout.findViewById(R.id.groups_grid);
        this.groupsGrid.setAdapter(this.groupsAdapter);

        this.addGroupButton = (Button) layout.findViewById(R.id.add_group_button);
        this.addGroupButton.setOnClickListener(new NewGroupClickListener(this));

        // Set up long click listener
        this.groupsGrid.setLongClickable(true);
        this.groupsGrid.setOnItemLongClickListener(new GroupItemLongClickListener(this));
        this.groupsGrid.setOnItemClickListener(new GroupItemClickListener(this));
        // This restores the position saved by onDetach, starting from 0 before any detach.
        this.groupsGrid.setSelection(savedPosition);

        return layout;
    }

    @Override
    public void onPause()
    {
        AppLogger.logLifecycleEvent("onPause", GroupsFragment.class);
        Alaska.getLifecycle().stopFragmentTimer(EventProperty.TimeInGroupsTab);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        AppLogger.logLifecycleEvent("onResume", GroupsFragment.class);
        // The timer starts before super.onResume and stops before super.onPause, so it covers only
        // the time the tab is resumed.
        Alaska.getLifecycle().startFragmentTimer(EventProperty.TimeInGroupsTab);
        super.onResume();
    }

    @Override
    public void onDetach()
    {
        AppLogger.logLifecycleEvent("onDetatch", GroupsFragment.class);
        // This reads the grid set in onCreateView, so a detach without a created view would throw
        // a NullPointerException.
        savedPosition = this.groupsGrid.getFirstVisiblePosition();
        super.onDetach();
    }
}
