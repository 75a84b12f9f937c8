/*
 * Sends a single invite when a contact in the grid is tapped. The ContactEntry comes from the
 * grid's adapter at the tapped position. inviteSent is set first, so the fragment saves it across
 * recreation.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.app.iceberg.ContactEntry;

final class FriendItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PeopleYouKnowFragment fragment;

    FriendItemClickListener(PeopleYouKnowFragment peopleyouknowfragment)
    {
        fragment = peopleyouknowfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        ContactEntry contactentry = (ContactEntry)adapterview.getAdapter().getItem(i);
        fragment.inviteSent = true;
        fragment.inviteManager.sendInviteForEntry(contactentry);
    }
}
