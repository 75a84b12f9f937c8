/*
 * Background task behind the accept button of a ReinviteRequestItem. attempt looks up the sender's
 * profile. When that profile has at least one pin, attempt sends a contact-remove request and then
 * an invitation with the first pin and the default greeting. It then hides both buttons, shows the
 * sent text and returns true. With no profile or no pins it sends nothing and returns false.
 */
package com.calvilio.ui.messages;

import android.view.View;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ContactInvitationRequest;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.app.observable.BackgroundTask2;

final class ReinviteTask extends BackgroundTask2
{
    final ReinviteRequestItem owner;
    
    ReinviteTask(ReinviteRequestItem holder)
    {
        super();
        owner = holder;
    }
    
    @Override
    protected final boolean attempt()
    {
        boolean sent = false;
        UserProfile profile = owner.store.getUserProfile(owner.message.senderUri);
        if (profile != null) {
            if (profile.pins.size() > 0) {
                // drop the pending request before inviting the contact again
                ((ChatDataService)owner.store).sendRequest(InvitationsLoader.createContactRemove(owner.message.senderUri));
                // The store is cast to ChatDataService for both requests.
                ChatDataService service = (ChatDataService)owner.store;
                ContactInvitationRequest request = new ContactInvitationRequest();
                String string = owner.context.getString(R.string.invite_message_default);
                service.sendRequest(request.withPin(profile.pins.get(0)).withGreeting(string));
                owner.acceptButton.setVisibility(View.GONE);
                owner.rejectButton.setVisibility(View.GONE);
                owner.bodyView.setText(owner.context.getString(R.string.conversation_activity_reinvite_sent));
                sent = true;
            }
        }
        return sent;
    }
}
