/*
 * Handles a click on the contact bar for the first participant. A call with them that is being set
 * up or connected goes to the call button's own click handler when the bar has one. Every other
 * case goes to onContactClick.
 */
package com.app.ui;

import com.calvilio.call.VoiceCallManager;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.UserProfile;

final class VoiceCallAction extends BackgroundTask2 {
    final ContactStatusActionBar owner;

    VoiceCallAction(final ContactStatusActionBar owner) {
        this.owner = owner;
    }

    @Override
    protected final boolean run() {
        final String contactId = owner.statusSupplier.get();

        if (contactId.isEmpty()) { return false; }

        UserProfile contact = owner.contactStore.getUser(contactId);

        final boolean isCalling = VoiceCallManager.getInstance(owner.context).isActiveCallWith(contact);
        final boolean isCallActive = VoiceCallManager.getInstance(owner.context).isConnectedWith(contact);

        // performClick runs whatever click listener the button carries.
        if(owner.voiceCallButtonHolder.isPresent()&&(isCalling || isCallActive))
            owner.voiceCallButtonHolder.get().performClick();
        else
            owner.onContactClick(contactId);

        return true;
    }

}
