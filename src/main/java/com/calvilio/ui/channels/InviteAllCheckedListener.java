/*
 * Reacts to the invite-all switch. Turning it on removes the grid's tap listener, and turning it
 * off restores it. The new state is then written to inviteAllChecked, which the adapter and
 * Continue handler read.
 */
package com.calvilio.ui.channels;

import android.widget.CompoundButton;

final class InviteAllCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener
{
    final PeopleYouKnowFragment fragment;

    InviteAllCheckedListener(PeopleYouKnowFragment peopleyouknowfragment)
    {
        fragment = peopleyouknowfragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked)
    {
        if(isChecked)
            fragment.friendsGrid.setOnItemClickListener(null);
        else
            fragment.friendsGrid.setOnItemClickListener(fragment.itemClickListener);
        fragment.inviteAllChecked.setValue(Boolean.valueOf(isChecked));
    }
}
