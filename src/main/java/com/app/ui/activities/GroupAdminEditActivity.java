/*
 * Lists a group's administrators and offers adding through a footer action and removing through a
 * slide menu. onCreate builds the fixed parts: one add action in footer slot 0, a custom header
 * and a slide menu with a single remove entry. onResume queries the members of the inherited
 * groupUri again each time and builds a new adapter and long-click listener, so the list shows
 * changes made while another screen was open. selectedAdmin is package-visible so the listener
 * objects made with this activity can share it.
 */
package com.app.ui.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupMember;
import com.app.observable.ItemList;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.SelectionCallbacks;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.ui.slidingmenu.SlidingMenuItem;

import java.util.ArrayList;
import java.util.List;

public class GroupAdminEditActivity extends BaseActivity2
{
    GroupAdminAdapter adminAdapter;
    private FooterActionBar footerBar;
    private ListView adminList;
    final ApiClient accountManager = Alaska.getConnectionHelper();
    private final SelectionCallbacks footerListener = new GroupAdminFooterListener(this);
    private final OnSlideMenuItemClickListener menuListener = new GroupAdminMenuListener(this);
    /**
     * Left null until one of the listener objects assigns it; the remove entry in the slide menu
     * works on whichever member it holds.
     */
    GroupMember selectedAdmin;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_edit);

        footerBar = (FooterActionBar)findViewById(R.id.footer_action_bar);
        footerBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_add, R.string.add), 0);
        footerBar.setOverflowEnabled(false);
        footerBar.setFooterActionBarListener(footerListener);

        getActionBar().setCustomView(R.layout.view_actionbar_group_admin);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        TextView headerText = (TextView)getActionBar().getCustomView().
                findViewById(R.id.header_text);
        headerText.setText(R.string.group_settings_administrators);

        // secondaryFragment comes from BaseActivity2; its item list is set once here, with one
        // remove entry and no click target of its own.
        SlideMenuFragment menu = secondaryFragment;
        List<SlidingMenuItem> items = new ArrayList<SlidingMenuItem>();
        items.add(new SlidingMenuItem(
                Integer.valueOf(R.drawable.ic_overflow_delete),
                getResources().getString(R.string.remove),
                null));
        menu.setItems(items);
        menu.setItemClickListener(menuListener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // A fresh query and adapter on every resume replace the previous ones instead of updating
        // them.
        ItemList<GroupMember> admins = accountManager.queryMembers(groupUri);
        GroupAdminItemSource itemSource = new GroupAdminItemSource(this, admins);
        adminAdapter = new GroupAdminAdapter(this, itemSource);
        adminList = (ListView)findViewById(R.id.group_admin_list);
        adminList.setAdapter(adminAdapter);
        adminList.setOnItemLongClickListener(new GroupAdminLongClickListener(this));
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
