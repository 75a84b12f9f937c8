/*
 * Handles the Continue button. When invite-all is on and the contacts list has exactly one section
 * keyed FoundFriends, it sends invites to every entry in that section. It then forwards the click
 * to the fragment's continueClickListener if one is set.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.ui.Section;

final class ContinueClickListener implements android.view.View.OnClickListener
{
    final PeopleYouKnowFragment fragment;

    ContinueClickListener(PeopleYouKnowFragment peopleyouknowfragment)
    {
        fragment = peopleyouknowfragment;
    }
    
    @Override
    public final void onClick(View view)
    {
        if(((Boolean)fragment.inviteAllChecked.getValue()).booleanValue() && fragment.contacts.getCount() == 1)
        {
            Section section = (Section)fragment.contacts.getItem(0);
            if(section.key == InviteSource.FoundFriends)
                fragment.inviteManager.sendInvitesForList(section.items);
        }
        if(fragment.continueClickListener != null)
            fragment.continueClickListener.onClick(view);
    }
}
