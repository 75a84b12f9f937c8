/*
 * Switches the own profile content between two fragments in one container by hiding one and
 * showing the other, not replacing. The profile fragment must already exist. The updates fragment
 * is created and added the first time option 1 is chosen, then kept on the activity in
 * unusedFragment so its state survives switching back and forth.
 */
package com.app.ui.activities;

import android.app.FragmentTransaction;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.OptionSelectedListener2;
import com.calvilio.ui.channels.MyProfileUpdatesFragment;

/**
 * Switches the content between the profile (option 0) and the own updates (option 1).
 */
final class OwnProfileSegmentListener implements OptionSelectedListener2
{
    private final OwnProfileActivity activity;

    OwnProfileSegmentListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onOptionSelected(final int index)
    {
        AppLogger.logGestureEvent("profileFragmentSelector onOptionSelected", OwnProfileActivity.class);
        final FragmentTransaction transaction = this.activity.getFragmentManager().beginTransaction();
        if (index == 0)
        {
            // Null until option 1 has been chosen once; before that, only the profile fragment is
            // in the container.
            if (this.activity.unusedFragment != null)
            {
                transaction.hide(this.activity.unusedFragment);
            }
            transaction.show(this.activity.profileFragment);
        }
        else
        {
            // The updates fragment is made on first use and kept, like the profile fragment.
            if (this.activity.unusedFragment == null)
            {
                this.activity.unusedFragment = new MyProfileUpdatesFragment();
                transaction.add(R.id.profileFragmentContainer, this.activity.unusedFragment);
            }
            transaction.hide(this.activity.profileFragment);
            transaction.show(this.activity.unusedFragment);
        }
        // All hide, show and add steps take effect together in this one commit.
        transaction.commit();
    }
}
