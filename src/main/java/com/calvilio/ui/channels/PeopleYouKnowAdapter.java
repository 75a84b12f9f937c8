/*
 * Sticky-header grid adapter for the people-you-know screen. It reuses FindFriendsAdapter's
 * contact binding and adds section labels. Each contact cell's invite icon depends on the
 * fragment's shared invite-all value.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.view.View;

import com.app.R;
import com.app.iceberg.ContactEntry;
import com.app.observable.ItemSource;
import com.app.ui.ListHeaderView;
import com.calvilio.ui.channelpost.FindFriendsAdapter;
import com.app.util.Scheduler;
import com.calvilio.util.image.ImageCache;

final class PeopleYouKnowAdapter extends FindFriendsAdapter
{
    final PeopleYouKnowFragment fragment;

    @Override
    protected final void bindItem(View view, Object obj)
    {
        bindContact(view, (ContactEntry)obj);
    }

    public PeopleYouKnowAdapter(PeopleYouKnowFragment peopleyouknowfragment, Context context, ItemSource itemsource, Scheduler scheduler, ImageCache imagecache)
    {
        super(context, itemsource, scheduler, imagecache);
        fragment = peopleyouknowfragment;
    }
    
    @Override
    protected final void bindHeader(View view, InviteSource invitesource)
    {
        ListHeaderView listheaderview = (ListHeaderView)view;
        // Only the FoundFriends header gets a left label. Every header's right label shows the
        // item count for its section, so a section of 12 entries shows "12".
        if(invitesource == InviteSource.FoundFriends)
            listheaderview.setLeftLabel(context.getResources().getString(R.string.friends_already_on_bbm));
        listheaderview.setRightLabel(Integer.toString(getCountForKey(invitesource)));
    }
    
    @Override
    public final void bindContact(View view, ContactEntry contactentry)
    {
        super.bindContact(view, contactentry);
        // The shared invite-all value is read on every bind. While it is true the invite icon is
        // GONE, otherwise VISIBLE, so cells bound after the switch changes follow the new state.
        if(((Boolean)fragment.inviteAllChecked.getValue()).booleanValue())
            view.findViewById(R.id.image_invite).setVisibility(View.GONE);
        else
            view.findViewById(R.id.image_invite).setVisibility(View.VISIBLE);
    }
}
