/*
 * Switches the group profile's fragment container between three tabs. Each selection opens a
 * transaction, removes the current fragment, creates a fresh fragment for the tab with the group
 * URI in its arguments and stores it on the activity. It then records the tab, refreshes the tab
 * views, commits the transaction and invalidates the options menu.
 */
package com.app.ui.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.app.R;
import com.app.ui.TabSelectionListener;
import com.calvilio.ui.channels.GroupProfileInfoFragment;
import com.calvilio.ui.channels.GroupProfileSettingsFragment;
import com.calvilio.ui.channels.GroupUpdatesFragment;

final class GroupProfileTabListener implements TabSelectionListener {

   final GroupProfileActivity activity;

  GroupProfileTabListener(GroupProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onOptionSelected(int index) {
    FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
    activity.removeCurrentFragment(transaction);
    Bundle b = null;
    // Indices 0, 1 and 2 map to info, updates and settings. Any other index only removes the
    // current fragment and still records that index as selected.
    switch ( index ) {
      case 0: {
        b = new Bundle();
        b.putString( "groupUri" , activity.getGroupUri() );
        activity.infoFragment = new GroupProfileInfoFragment();
        activity.infoFragment.setArguments( b );
        transaction.replace(R.id.groupProfileFragmentContainer, activity.infoFragment);
        break;
      }
      case 1: {
        b = new Bundle();
        b.putString( "groupUri" , activity.getGroupUri() );
        activity.updatesFragment = new GroupUpdatesFragment();
        activity.updatesFragment.setArguments( b );
        transaction.replace(R.id.groupProfileFragmentContainer, activity.updatesFragment);
        break;
      }
      case 2: {
        b = new Bundle();
        b.putString( "groupUri" , activity.getGroupUri() );
        activity.settingsFragment = new GroupProfileSettingsFragment();
        activity.settingsFragment.setArguments( b );
        transaction.replace(R.id.groupProfileFragmentContainer, activity.settingsFragment);
        break;
      }
    }
    activity.selectedTab = index;
    activity.updateTabViews();
    // The commit comes after selectedTab and the tab views are updated. invalidateOptionsMenu then
    // lets the menu be rebuilt for the new tab.
    transaction.commit();
    activity.invalidateOptionsMenu();
  }
}
