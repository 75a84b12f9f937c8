package com.app.ui;

import com.app.observable.BackgroundTask2;
import com.app.observable.ItemList;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;

/**
 * Opens the participant when their uri is among the post menu actions. Otherwise offers an invite
 * to their first alias.
 */
final class GroupContactAction extends BackgroundTask2 {
	final GroupSubtitleActionBar owner;
	final UserProfile participant;
	
	public GroupContactAction(final GroupSubtitleActionBar owner, final UserProfile participant) {
		this.owner = owner;
		this.participant = participant;
	}

	@Override
	protected final boolean run() {
		ItemList list =  owner.groupStore.getContacts();
		// Returns false while the list is pending, so neither callback fires.
		if(list.isPending()) return false;
		
		final ParticipantMatcher collection = new ParticipantMatcher(this, list);
		
		if (collection.getCount() > 0) {
			owner.onContactClick(participant.uri);
		} else {
			owner.onInviteClick(MessageTextFormatter.getFirstAlias(participant));
		}
		
		return true;
	}
}
