/*
 * Handles a tap on a sent group invite. It opens SentPendingInviteActivity with the invite id, the
 * invitee, a group flag, the timestamp and the group name. The group name comes from the Group the
 * adapter looked up, not from the invite itself.
 */
package com.calvilio.invite;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.Group;
import com.calvilio.group.GroupInvitationSent;
import com.app.ui.activities.SentPendingInviteActivity;

final class SentGroupInviteClickListener implements View.OnClickListener
{
    final InvitesAdapter adapter;
    final GroupInvitationSent groupInvite;
    /**
     * Resolved by the adapter from the session store; it must be non-null, because onClick reads
     * its name.
     */
    final Group group;

    SentGroupInviteClickListener(final InvitesAdapter adapter, final GroupInvitationSent groupInvite, final Group group)
    {
        this.adapter = adapter;
        this.groupInvite = groupInvite;
        this.group = group;
    }

    @Override
    public final void onClick(final View view)
    {
        AppLogger.logGestureEvent("outgoing group invite clicked", InvitesAdapter.class);

        final Intent pendingIntent = new Intent(adapter.fragment.getActivity(), SentPendingInviteActivity.class);
        pendingIntent.putExtra("inviteId", groupInvite.inviteId);
        pendingIntent.putExtra("invitee", groupInvite.invitee);
        // isGroup set to true marks this launch as a group invite, unlike the contact launch from
        // SentInviteClickListener.
        pendingIntent.putExtra("isGroup", true);
        pendingIntent.putExtra("group_timestamp", groupInvite.timestamp);
        pendingIntent.putExtra("group_name", group.name);
        adapter.fragment.startActivity(pendingIntent);
        adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
    }
}
