/*
 * Handles a tap on a received group invite. It logs the gesture, then opens
 * ReceivedPendingGroupInviteActivity for that invite's id with a fade-and-scale transition.
 */
package com.calvilio.invite;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.GroupInvitation;
import com.app.ui.activities.ReceivedPendingGroupInviteActivity;

final class ReceivedGroupInviteClickListener implements View.OnClickListener
{
    final InvitesAdapter adapter;
    final GroupInvitation groupInvite;

    ReceivedGroupInviteClickListener(final InvitesAdapter adapter, final GroupInvitation groupInvite)
    {
        this.adapter = adapter;
        this.groupInvite = groupInvite;
    }

    @Override
    public final void onClick(final View view)
    {
        AppLogger.logGestureEvent("incoming group invite clicked", InvitesAdapter.class);

        final Intent pendingIntent = new Intent(adapter.fragment.getActivity(), ReceivedPendingGroupInviteActivity.class);
        // The target activity reads the invite under the key "invite_id".
        pendingIntent.putExtra("invite_id", groupInvite.inviteId);
        adapter.fragment.startActivity(pendingIntent);
        // overridePendingTransition is called right after startActivity so it applies to this
        // launch.
        adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
    }
}
