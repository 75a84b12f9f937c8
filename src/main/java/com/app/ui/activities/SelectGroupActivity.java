/*
 * Lets the user pick groups and returns them to the caller. onCreate reads the single-selection
 * flag, puts a header with cancel and done buttons in the action bar, and fills the list from one
 * query to the group client. The list and header listeners are built with this activity.
 * finishWithSelection packs selectedGroups together with the caller's own contact uris into a
 * RESULT_OK result and closes the screen.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.app.Alaska;
import com.app.R;
import com.app.ui.HeaderButtonActionBar;
import com.calvilio.group.ApiClient;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Picks one or more of the user's groups. The chosen group uris go back under
 * "com.calvilio.selectedgroups", next to the contact uris the caller passed in
 * "com.calvilio.selecteduris".
 */
public class SelectGroupActivity extends BaseActivity {
    AdminListAdapter adapter;
    HeaderButtonActionBar headerActionBar;
    boolean singleSelection;
    /**
     * final, so finishWithSelection always returns the one list this activity created, whatever
     * entries it holds by then.
     */
    final ArrayList<String> selectedGroups = new ArrayList<String>();
    final ApiClient groupClient = Alaska.getConnectionHelper();

    static void finishWithSelection(SelectGroupActivity activity) {
        Intent result = new Intent();
        result.putStringArrayListExtra("com.calvilio.selectedgroups", activity.selectedGroups);
        // The caller's contact uris are passed back unchanged, so one result carries both lists;
        // if the caller sent none, this extra is null.
        result.putStringArrayListExtra("com.calvilio.selecteduris",
                activity.getIntent().getStringArrayListExtra("com.calvilio.selecteduris"));
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_group);
        // Defaults to false, which means multi-selection, when the caller leaves the extra out.
        singleSelection = getIntent().getBooleanExtra("com.calvilio.singleselection", false);

        // Single selection gets a fixed title; multi-selection formats its title pattern with 0 as
        // the only argument.
        headerActionBar = new HeaderButtonActionBar(this,
                singleSelection ? getResources().getString(R.string.select_group_title)
                        : MessageFormat.format(getResources().getString(R.string.select_group_activity_title), 0),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.group_done));
        // Done starts disabled, and nothing in onCreate enables it.
        headerActionBar.setPositiveButtonEnabled(false);
        headerActionBar.setNegativeButtonOnClickListener(new GroupCancelClickListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new GroupConfirmClickListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // Groups are queried once, here; the adapter gets that result and the list is not queried
        // again in this class.
        adapter = new AdminListAdapter(this, groupClient.queryGroups());
        ListView groupList = (ListView) findViewById(R.id.select_group_list);
        groupList.setAdapter(adapter);
        groupList.setOnItemClickListener(new GroupItemClickListener(this));
    }
}
