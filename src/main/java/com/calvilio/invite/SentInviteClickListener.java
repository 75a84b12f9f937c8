/*
 * Handles a tap on an outgoing contact invitation. It opens SentPendingInviteActivity for that
 * invitation id with a fade-and-scale transition.
 */
package com.calvilio.invite;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ContactInvitation;
import com.app.ui.activities.SentPendingInviteActivity;

final class SentInviteClickListener implements View.OnClickListener
{
    final InvitesAdapter adapter;
    final ContactInvitation invite;

    SentInviteClickListener(final InvitesAdapter adapter, final ContactInvitation invite)
    {
        this.adapter = adapter;
        this.invite = invite;
    }

    @Override
    public final void onClick(final View view)
    {
        AppLogger.logGestureEvent("outgoing invite clicked", InvitesAdapter.class);

        final Intent pendingIntent = new Intent(adapter.fragment.getActivity(), SentPendingInviteActivity.class);
        // Passes only the invitation id, so the activity must load the rest from it; no group
        // extras are set.
        pendingIntent.putExtra("pending_contact_id", invite.invitationId);
        adapter.fragment.startActivity(pendingIntent);
        adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
    }
}
