/*
 * Shows a group's lists in a grid and lets the user add, open or delete them. onCreate inflates
 * the layout and a custom action bar holding the group's icon, name, description and member count.
 * It hands each click listener a helper object that receives this activity, then asks the
 * GroupClient for the group's lists. The grid and header views are package-visible so those
 * helpers can reach them. onResume and onPause start and stop a background header updater, so it
 * runs only while the activity is in the foreground.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.analytics.EventProperty;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;
import com.app.ui.SelectionCallbacks;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupList;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;

public class GroupListsActivity extends BaseActivity2 {
    protected ApiClient service;

    private final SelectionCallbacks footerListener = new GroupListsSlideMenuListener(this);

    private final BackgroundTask lifecycleListener = new GroupHeaderUpdater(
            this);

    GridView listsGrid;

    private FooterActionBar footerActionBar;

    GroupListsAdapter listAdapter;

    View emptyLayout;

    TextView memberNumber;

    ObservingImageView groupIcon;

    InlineImageTextView groupName;

    InlineImageTextView groupDescription;

    public GroupListsActivity() {
        super(MainActivity.class);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The service is cast to GroupClient at the end of onCreate, so the connection helper must
        // be a GroupClient or that cast throws ClassCastException.
        service = Alaska.getConnectionHelper();

        setContentView(R.layout.activity_group_lists);
        final ActionBar actionBar = getActionBar();
        // The custom view must be set before getCustomView is queried for the header views below,
        // otherwise those lookups have no view to search.
        actionBar.setCustomView(R.layout.view_actionbar_group);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        groupIcon = (ObservingImageView) actionBar.getCustomView().findViewById(R.id.actionbar_group_icon);
        groupName = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_name);
        groupDescription = (InlineImageTextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_description);
        memberNumber = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_group_member_number);
        actionBar.getCustomView().setOnClickListener(new GroupListsActionBarClickListener(this));
        
        findViewById(R.id.add_list_button).setOnClickListener(new GroupListsAddButtonClickListener(this));

        listsGrid = (GridView) findViewById(R.id.lists_grid);
        emptyLayout = (View) findViewById(R.id.lists_empty_layout);
        listsGrid.setOnItemLongClickListener(new GroupListsItemLongClickListener(this));
        listsGrid.setOnItemClickListener(new GroupListsItemClickListener(this));

        listAdapter = new GroupListsAdapter(this);
        listsGrid.setAdapter(listAdapter);

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The add action sits at index 0 and is the footer's only action; footerListener receives
        // its selections.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_add, R.string.group_add_list_button), 0);
        footerActionBar.setOverflowEnabled(false);

        footerActionBar.setFooterActionBarListener(footerListener);

        ((GroupClient)service).send(ActionFactory.create(groupUri, "Lists"));
    }

    /**
     * Fills the slide menu with a header item showing the list's name and a single delete item;
     * the bottom click listener is given this list so that delete acts on it.
     */
    public final void showListMenu(final SlideMenuFragment slideMenu, GroupList list) {
        slideMenu.setItems(null, new SlidingMenuItem(null, list.name, null),
                new SlidingMenuItem(Integer.valueOf(R.drawable.ic_overflow_delete), getString(R.string.delete), null));
        slideMenu.setBottomClickListener(new GroupListsDeleteClickListener(this, list));
    }

    @Override
    protected void onPause() {
        // The updater is stopped before super.onPause and started after super.onResume, so it runs
        // only between resume and pause.
        lifecycleListener.stop();

        Alaska.getInstance().clearForeground();
        // Stops the time-in-group-lists analytics timer as the screen leaves the foreground.
        Alaska.getAnalytics().stopTimer(EventProperty.TimeInGroupLists);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        lifecycleListener.start();
    }

    /**
     * Builds an Intent carrying the group URI under the extra key groupUri and starts it from the
     * calling activity.
     */
    public static void openGroupLists(final Activity from, final String groupUri) {
        final Intent intent = new Intent(from, NewListActivity.class);
        intent.putExtra("groupUri", groupUri);
        from.startActivity(intent);
    }
}
