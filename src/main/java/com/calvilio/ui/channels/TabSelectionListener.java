/*
 * Switches the child fragment shown in the channel update container when the user picks a tab on
 * the segmented control. It uses the three tab fragments held by UpdatesFragment4 and records the
 * choice in its selectedTab.
 */
package com.calvilio.ui.channels;

import com.app.R;
import com.app.ui.SelectionListener3;

/**
 * Responsible for handling tab selection actions.
 */
final class TabSelectionListener implements SelectionListener3 {

    TabSelectionListener(UpdatesFragment4 fragment_) {
        this.fragment = fragment_;
    }

    final UpdatesFragment4 fragment;

    @Override
    public final void onOptionSelected(final int option) {
        // Picking the tab already shown does nothing. Options other than 0, 1 or 2 still set
        // selectedTab but replace nothing.
        if (fragment.selectedTab != option) {
            android.app.FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            switch (option) {
                case 0: {
                    transaction.replace(R.id.channel_update_fragment_container, fragment.firstTabFragment);
                    break;
                }
                case 1: {
                    transaction.replace(R.id.channel_update_fragment_container, fragment.secondTabFragment);
                    break;
                }
                case 2: {
                    transaction.replace(R.id.channel_update_fragment_container, fragment.thirdTabFragment);
                    break;
                }
            }
            // selectedTab changes even when the commit is skipped because the activity is gone or
            // finishing. Later lifecycle calls then go to the new tab.
            fragment.selectedTab = option;
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                transaction.commit();
            }
        }
    }
}
