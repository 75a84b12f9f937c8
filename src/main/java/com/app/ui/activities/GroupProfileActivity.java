/*
 * Profile screen for one group. onCreate builds the footer with its barcode action, wires the icon
 * and the three tab views, restores the selected tab and runs tabListener for it;
 * removeCurrentFragment and updateTabViews are the helpers for switching tabs. A refresh task runs
 * between onResume and onPause. onActivityResult turns a picked icon into a group change that is
 * sent through the session store.
 */
package com.app.ui.activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.AppComponents;
import com.app.R;
import com.app.ui.ActionBarItem;
import com.app.ui.FooterActionBar;
import com.app.ui.TabSelectionListener;
import com.calvilio.group.ActionFactory;
import com.calvilio.ui.channels.GroupProfileInfoFragment;
import com.calvilio.ui.channels.GroupProfileSettingsFragment;
import com.calvilio.ui.channels.GroupUpdatesFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile of one group: its icon, name and member count above three tabs (info, updates and
 * settings). Administrators get the group's barcode in the footer and may change the icon.
 */
public class GroupProfileActivity extends BaseActivity2 {
    final AppComponents appComponent = Alaska.getSessionStore();
    FooterActionBar footerActionBar;
    ImageView groupIcon;
    TextView groupName;
    TextView memberCount;
    GroupProfileInfoFragment infoFragment;
    GroupUpdatesFragment updatesFragment;
    GroupProfileSettingsFragment settingsFragment;
    /**
     * Index into tabViews: 0 info, 1 updates, 2 settings, the order in which onCreate adds them.
     */
    int selectedTab = 0;
    final TabSelectionListener tabListener = new GroupProfileTabListener(this);
    /**
     * Started in onResume and stopped in onPause, so it runs only while the screen is in the
     * foreground.
     */
    private final GroupProfileRefreshTask refreshTask = new GroupProfileRefreshTask(this);
    private final List<TextView> tabViews = new ArrayList<TextView>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile);

        footerActionBar = (FooterActionBar) findViewById(R.id.footer_action_bar);
        // The barcode action is the one added at index 0.
        footerActionBar.addAction(new ActionBarItem(this, R.drawable.ic_tab_share_pin, R.string.profile_barcode), 0);
        footerActionBar.setBackActionEnabled(true);
        footerActionBar.setOverflowEnabled(false);
        footerActionBar.setFooterActionBarListener(new GroupProfileMenuListener(this));

        groupIcon = (ImageView) findViewById(R.id.group_profile_icon);
        groupIcon.setOnClickListener(new GroupProfileIconClickListener(this));
        groupName = (TextView) findViewById(R.id.group_profile_name);
        memberCount = (TextView) findViewById(R.id.group_profile_member_count);

        tabViews.add((TextView) findViewById(R.id.group_profile_tab_info));
        tabViews.add((TextView) findViewById(R.id.group_profile_tab_updates));
        tabViews.add((TextView) findViewById(R.id.group_profile_tab_settings));
        for (int i = 0; i < tabViews.size(); i++) {
            // Each click listener keeps its own index i, the same number that selectedTab holds.
            tabViews.get(i).setOnClickListener(new GroupProfileTabClickListener(this, i));
        }
        if (savedInstanceState != null) {
            // The saved tab comes back after the activity is recreated; a missing key gives 0, the
            // info tab.
            selectedTab = savedInstanceState.getInt("selectedTab", 0);
        }
        // Runs the tab listener for the starting tab, 0 on a fresh start.
        tabListener.onOptionSelected(selectedTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads.
        outState.putInt("selectedTab", selectedTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTask.start();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause(), the reverse of the order used in onResume.
        refreshTask.stop();
        super.onPause();
    }

    /**
     * A new icon picked in GroupsIconActivity (request 1) is set on the group: 200 brings a grid
     * position, 300 and 400 a picture path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a null intent, for example when the picker returns without data,
        // are ignored.
        if (requestCode != 1 || data == null) {
            return;
        }
        JSONObject change = new JSONObject();
        try {
            change.put("uri", getGroupUri());
            if (resultCode == 200) {
                // A grid icon is sent as a string and clears customIcon: position 5 sends icon "5"
                // with customIcon "".
                change.put("icon", Integer.toString(data.getIntExtra("group_icon_position", 0))).put("customIcon", "");
            } else if (resultCode == 300 || resultCode == 400) {
                // A picture sets only customIcon; no icon key is put in the change.
                change.put("customIcon", data.getStringExtra("picture_location"));
            } else {
                // Any other result code sends nothing.
                return;
            }
        } catch (JSONException e) {
            // If building the JSON fails, nothing is sent.
            return;
        }
        List<JSONObject> changes = new ArrayList<JSONObject>();
        changes.add(change);
        // The single change is wrapped in a list and sent as a "group" action.
        appComponent.sessionStore.send(ActionFactory.createAction(changes, "group"));
    }

    /**
     * Takes out whichever tab fragment is showing.
     */
    final void removeCurrentFragment(FragmentTransaction transaction) {
        // Each field is nulled after its removal, so a later call does not remove the same
        // fragment again; committing the transaction is left to the caller.
        if (infoFragment != null) {
            transaction.remove(infoFragment);
            infoFragment = null;
        }
        if (updatesFragment != null) {
            transaction.remove(updatesFragment);
            updatesFragment = null;
        }
        if (settingsFragment != null) {
            transaction.remove(settingsFragment);
            settingsFragment = null;
        }
    }

    final void updateTabViews() {
        for (int i = 0; i < tabViews.size(); i++) {
            // Only the view at selectedTab is marked selected; for example, 1 highlights the
            // updates tab.
            tabViews.get(i).setSelected(i == selectedTab);
        }
    }

    /**
     * The footer's back action.
     */
    final void onMenuShown() {
        finish();
    }
}
