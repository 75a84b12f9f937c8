/*
 * Tab selection handler for ProfileActivity that swaps the fragment in profileFragmentContainer:
 * option 0 shows profile details and option 1 profile updates, each created once and then reused
 * with fresh user_uri arguments. Every selection, including unknown options, runs removeFragments,
 * hides the keyboard and emoticon picker, records the option in keyboardState, refreshes tab
 * state, commits and rebuilds the options menu.
 */
package com.app.ui.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.OptionSelectedListener2;
import com.calvilio.ui.channels.ProfileDetailsFragment;
import com.calvilio.ui.channels.ProfileUpdatesFragment;
import com.app.util.ActivityUtils;

final class ProfileTabSelectListener implements OptionSelectedListener2 {
    final ProfileActivity activity;

    ProfileTabSelectListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(int option) {
        FragmentTransaction localFragmentTransaction = activity.getFragmentManager().beginTransaction();
        // removeFragments gets this transaction before any replace, so its changes and the new
        // fragment commit together.
        ProfileActivity.removeFragments(activity, localFragmentTransaction);
        Bundle localBundle;
        switch (option) {
            default:
                break;
            case 0:
                localBundle = new Bundle();
                localBundle.putString("user_uri", activity.userUri);
                if (activity.profileFragment == null) {
                    activity.profileFragment = new ProfileDetailsFragment();
                }
                activity.profileFragment.setArguments(localBundle);
                AppLogger.logGestureEvent("profile details selected", ProfileActivity.class);
                localFragmentTransaction.replace(R.id.profileFragmentContainer, activity.profileFragment);
                break;
            case 1:
                localBundle = new Bundle();
                localBundle.putString("user_uri", activity.userUri);
                if (activity.secondaryFragment2 == null) {
                    activity.secondaryFragment2 = new ProfileUpdatesFragment();
                }
                activity.secondaryFragment2.setArguments(localBundle);
                AppLogger.logGestureEvent("profile updates selected", ProfileActivity.class);
                localFragmentTransaction.replace(R.id.profileFragmentContainer, activity.secondaryFragment2);
        }
        ActivityUtils.hideKeyboard(activity);
        activity.hideEmoticonPicker();
        // keyboardState is set before updateTabState and invalidateOptionsMenu so both see the new
        // selection.
        activity.keyboardState = option;
        activity.updateTabState();
        localFragmentTransaction.commit();
        activity.invalidateOptionsMenu();
    }
}
