/*
 * Refreshes a ContactStatusActionBar from its first conversation participant. The status line is
 * picked by priority: a call being set up shows calling or connecting, and a connected call shows
 * its duration. Otherwise it shows a typing notice, or else the user's status text, which falls
 * back to currentStatus. The run then updates the avatar, name, busy icon and status view, and
 * rebinds the briroto icon's listener.
 */
package com.app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.calvilio.call.VoiceCallManager;
import com.app.observable.BackgroundTask;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

final class ContactStatusUpdater extends BackgroundTask {
	final ContactStatusActionBar owner;
	
	ContactStatusUpdater(final ContactStatusActionBar owner) {
		super((byte) 0);
		this.owner = owner;
	}
	
	@Override
	public final void run() {		
		final String contactId = owner.statusSupplier.get();

		// A missing participant or avatar view ends the run before any view changes, so the name
		// and status keep their old values.
		if (contactId.isEmpty() || !owner.avatarView.isPresent()) { return; }
		final VoiceCallManager voiceCallManager = VoiceCallManager.getInstance(owner.context);
		UserProfile contact = owner.contactStore.getUser(contactId);		

				
		final String displayName = MessageTextFormatter.getDisplayName2(contact);
		final boolean isCalling = voiceCallManager.isActiveCallWith(contact);	
		final boolean isCallActive = voiceCallManager.isConnectedWith(contact);
		final boolean isMute = voiceCallManager.isMuted();
		final long duration = voiceCallManager.getCallDuration();
		
		// The call status view shows only while a call is being set up, is hidden in the other
		// cases, and may be null.
		View v = owner.getCallStatusView();

		String statusMessage;
		if(isCalling){
		    if(v != null){
                v.setVisibility(View.VISIBLE);
            }

			// Call state 2 picks the calling text, and any other state picks the connecting text.
			if(voiceCallManager.getCallState() == 2)
				statusMessage = owner.context.getString(R.string.voicecall_status_calling);
			else
				statusMessage = owner.context.getString(R.string.voicecall_status_connecting);
		}else if(isCallActive){
            if(v != null) {
                v.setVisibility(View.GONE);
            }
			
			// The elapsed time from getCallDuration is formatted by formatDuration. Mute selects
			// the variant string.
			statusMessage = isMute ? 
                    owner.context.getString(R.string.voicecall_status_duration_while_mute, ActivityUtils.formatDuration(duration)) 
                    : owner.context.getString(R.string.voicecall_status_duration, ActivityUtils.formatDuration(duration));
		}else{
		    if(v != null) {
                v.setVisibility(View.GONE);
            }

            // The typing state is keyed by participant id, a bar, then the bar's contactId, so
            // participant u1 in conversation c7 gives u1|c7.
            TriState writingState = owner.contactStore.getTypingUserObservable(contactId + "|" + owner.contactId);
			
			if (writingState == TriState.YES) {
				statusMessage = owner.context.getResources().getString(R.string.conversation_is_writing_a_message);
			} else {
				statusMessage = MessageTextFormatter.getUserStatusText(owner.context, contact);
				// An empty status text falls back to the profile's currentStatus.
				if (statusMessage.isEmpty()) {
					statusMessage = contact.currentStatus;
				}
			}			
		}
		
		owner.avatarView.get().setObservableImage(owner.contactStore.fetchConversation(contact.uri, contact.avatarHash));
		owner.avatarView.get().setLimitedLengthAnimation(false);
		// Subclasses hear the display name on every run, before the name view is set.
		owner.onDisplayNameChanged(displayName);

		if (owner.nameView.isPresent()) { owner.nameView.get().setText(displayName); }
		if (owner.busyIcon.isPresent()) { owner.busyIcon.get().setVisibility(contact.showBusy ? View.VISIBLE : View.GONE); }
		// Text and visibility are updated only when the text changes; the margin is updated
		// on every refresh.
		if (owner.statusView.isPresent()) {
			if (!owner.statusView.get().getText().equals(statusMessage)) {
				owner.statusView.get().setText(statusMessage);
				// An empty status hides the view.
				owner.statusView.get().setVisibility(statusMessage.toString().isEmpty() ? View.GONE : View.VISIBLE);
			}
			// The margin makes room for the busy icon only when it shows.
			((LinearLayout.LayoutParams) owner.statusView.get().getLayoutParams()).leftMargin = contact.showBusy ? owner.context.getResources().getDimensionPixelSize(
					R.dimen.status_action_bar_avatar_busy_icon_width) : 0;
			// Changing leftMargin on the existing params does not trigger a relayout, so one is
			// requested here.
			owner.statusView.get().requestLayout();
		}
		
		// Each run puts a new listener on the icon, replacing the previous one.
		final View.OnClickListener glympeListener = new BrirotoClickListener(this);
		if (owner.brirotoIcon.isPresent()) { owner.brirotoIcon.get().setOnClickListener(glympeListener); }
		
	}
}
