/*
 * Lists the user's statuses from the profile manager. List taps, long presses and the footer's add
 * action each go to a separate listener class, and these share this activity's data store, adapter
 * and action mode fields. The adapter lives until onDestroy, where it is disposed.
 */
package com.app.ui.activities;

import android.os.Bundle;
import android.view.ActionMode;
import android.widget.ListView;

import com.app.Alaska;
import com.app.R;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.calvilio.request.UserProfileManager;

/**
 * Edits the own list of statuses: a tap makes a status the current one, a long press offers
 * deleting it, and the footer adds a new one.
 */
public class ChangeStatusActivity extends BaseActivity {
    final UserProfileManager dataStore = Alaska.getUserProfileManager();
    StatusListAdapter statusAdapter;
    String selectedStatusId;
    ActionMode actionMode;
    /**
     * One callback instance is created per activity and reused for each action mode that is
     * started.
     */
    final ActionMode.Callback actionModeCallback = new StatusActionModeCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_status);
        setTitle(R.string.profile_status_edit);
        statusAdapter = new StatusListAdapter(this, dataStore.getStatuses());
        ListView statusList = (ListView) findViewById(R.id.status_list);
        statusList.setAdapter(statusAdapter);
        statusList.setOnItemClickListener(new StatusItemClickListener(this));
        statusList.setOnItemLongClickListener(new StatusItemLongClickListener(this));
        FooterActionBar footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The add action is given id 0, and overflow is turned off, so the action stays in the
        // footer itself.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_add, R.string.change_status_add), 0);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(new StatusFooterListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is disposed after super.onDestroy, once the list is being torn down.
        statusAdapter.dispose();
    }
}
