/*
 * Handles a tap on an incoming contact invitation. An invitation with status "BadPassword" is not
 * opened: its request is deleted through the data store and a message dialog explains the wrong
 * answer. Any other status opens ReceivedPendingInviteActivity for that invitation with a
 * fade-and-scale transition.
 */
package com.calvilio.invite;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactInvitation;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.RequestFactory;
import com.app.ui.activities.ReceivedPendingInviteActivity;
import com.app.util.ActivityUtils;

final class ReceivedInviteClickListener implements View.OnClickListener
{
    final InvitesAdapter adapter;
    final ContactInvitation invite;

    ReceivedInviteClickListener(final InvitesAdapter adapter, final ContactInvitation invite)
    {
        this.adapter = adapter;
        this.invite = invite;
    }

    @Override
    public final void onClick(final View view)
    {
        // The status is read through the field, so it must be non-null for this listener.
        AppLogger.logGestureEvent("clicked incoming invite", InvitesAdapter.class);

        // bad password response to an invitation
        if (invite.status.equalsIgnoreCase("BadPassword"))
        {
            ((ChatDataService) adapter.fragment.service.dataStore).deleteRequest(RequestFactory.createContactInvitationDelete(invite.invitationId, false, false));
            // Shown after the delete request is sent, so the invite is dismissed and the user is
            // told why.
            ActivityUtils.showMessage(
                    adapter.fragment.getActivity(),
                    adapter.fragment.getString(R.string.pending_invite_answer_incorrect_dialog));
        }
        else
        {
            final Intent pendingIntent = new Intent(adapter.fragment.getActivity(), ReceivedPendingInviteActivity.class);
            // Uses the same key as SentInviteClickListener but a different activity.
            pendingIntent.putExtra("pending_contact_id", invite.invitationId);
            adapter.fragment.startActivity(pendingIntent);
            adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
        }
    }
}
