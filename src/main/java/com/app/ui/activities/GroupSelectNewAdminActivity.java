/*
 * Builds a screen with a Cancel/Done header in the action bar and a list of the group's members.
 * The member query for the current group goes through GroupSelectNewAdminFilter before the list
 * adapter sees it. List taps and both header buttons go to listeners that each receive this
 * activity. Through it they can reach the header, the adapter and the selected members, since
 * those fields are package-visible.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ListView;

import com.app.Alaska;
import com.app.R;
import com.app.ui.HeaderButtonActionBar;
import com.app.ui.ProviderBackedAdapter;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * Before the last administrator leaves, picks the members who become administrators; confirming
 * makes them administrators and leaves the group.
 */
public class GroupSelectNewAdminActivity extends BaseActivity2 {
    HeaderButtonActionBar headerActionBar;
    ProviderBackedAdapter<GroupMember> adapter;
    /**
     * Members picked so far; it starts empty and the list object is never replaced, only its
     * contents can change.
     */
    final List<GroupMember> selectedMembers = new ArrayList<GroupMember>();
    final ApiClient groupClient = Alaska.getConnectionHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_select_new_admin);

        headerActionBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.activity_select_new_admin_title),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.group_done));
        // Done starts disabled, so nothing can be confirmed until some later call on
        // headerActionBar enables it.
        headerActionBar.setPositiveButtonEnabled(false);
        headerActionBar.setNegativeButtonOnClickListener(new GroupSelectNewAdminNegativeClickListener(this));
        headerActionBar.setPositiveButtonOnClickListener(new GroupSelectNewAdminPositiveClickListener(this));
        ActionBar actionBar = getActionBar();
        // The header fills the whole action bar; setDisplayOptions with only DISPLAY_SHOW_CUSTOM
        // then turns the title and home views off, so only the header shows.
        actionBar.setCustomView(headerActionBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // The member query for this activity's group URI is wrapped in the filter first, so the
        // list shows only the members the filter lets through.
        adapter = new AdminListAdapter2(this,
                new GroupSelectNewAdminFilter(this, groupClient.queryMembers(getGroupUri())));
        ListView memberList = (ListView) findViewById(R.id.group_member_list);
        memberList.setAdapter(adapter);
        memberList.setOnItemClickListener(new GroupSelectNewAdminItemClickListener(this));
    }
}
