/*
 * Lets the user pick group members to make admins. onCreate puts a header bar with cancel and done
 * buttons into the action bar, with done disabled at first. It fills the member list through a
 * ChatsAdapter over GroupAdminAddItemSource, and click and header listeners get this activity.
 * selectedUsers holds the current picks, and updateHeader keeps the title and done button in step
 * with its size. The adapter is bound only between onResume and onPause.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ListView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupMember;
import com.app.observable.DataProvider;
import com.app.ui.ActivityHook;
import com.app.ui.ChatsAdapter;
import com.app.ui.HeaderButtonActionBar;

import java.util.ArrayList;

public class GroupAdminAddActivity extends BaseActivity2
{
    ChatsAdapter adapter;
    ListView userList;
    HeaderButtonActionBar headerBar;
    final ApiClient accountManager = Alaska.getConnectionHelper();
    /**
     * Shared with the listener objects; its size alone decides the header state in updateHeader.
     */
    final ArrayList<String> selectedUsers = new ArrayList<String>();
    private final DataProvider<GroupMember> selectionListener = new GroupAdminAddDataProvider(this);

    /**
     * Updates the header title and the done button for the current selection.
     */
    static void updateHeader(GroupAdminAddActivity activity)
    {
        // For example, with three picks the done button is enabled and the title is filled in with
        // the count 3. With none, done is disabled and the plain "select members" title comes
        // back.
        if (activity.selectedUsers.size() > 0)
        {
            activity.headerBar.setPositiveButtonEnabled(true);
            activity.headerBar.setTitle(String.format(activity.getResources()
                    .getString(R.string.group_settings_admin_add,
                            Integer.valueOf(activity.selectedUsers.size()))));
        }
        else
        {
            activity.headerBar.setPositiveButtonEnabled(false);
            activity.headerBar.setTitle(activity.getResources()
                    .getString(R.string.group_settings_select_members));
        }
    }

    public GroupAdminAddActivity()
    {
        // Registered in the constructor, so the hook is in place before any lifecycle callback
        // runs.
        addHook(new ActivityHook());
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_add);

        headerBar = new HeaderButtonActionBar(this,
                getResources().getString(R.string.group_settings_select_members),
                getResources().getString(R.string.cancel_narrowbutton),
                getResources().getString(R.string.group_done));
        // Done starts disabled because nothing is selected yet; updateHeader turns it on.
        headerBar.setPositiveButtonEnabled(false);
        headerBar.setNegativeButtonOnClickListener(new GroupAdminAddCancelListener(this));
        headerBar.setPositiveButtonOnClickListener(new GroupAdminAddDoneListener(this));
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(headerBar, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT));
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        adapter = new ChatsAdapter(this, new GroupAdminAddItemSource(this, selectionListener));

        userList = (ListView)findViewById(R.id.group_user_list);
        userList.setAdapter(adapter);
        userList.setOnItemClickListener(new GroupAdminAddItemClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Binding only while visible ties the adapter's updates to the foreground period; onPause
        // unbinds before the superclass pauses.
        adapter.bindAll();
    }

    @Override
    protected void onPause()
    {
        adapter.unbindAll();

        super.onPause();
    }
}
