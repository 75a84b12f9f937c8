/*
 * Builds the sectioned list of sent invites from two observable sources: contact invitations and
 * sent group invitations. compute returns nothing until both sources have finished loading, then
 * adds one time-sorted section per non-empty source, contacts first, so the result holds zero, one
 * or two sections.
 */
package com.calvilio.invite;

import com.app.AppComponents;
import com.calvilio.group.GroupInvitationSent;
import com.app.observable.ItemList;
import com.calvilio.request.ContactInvitation;
import com.calvilio.livelist.DerivedList;
import com.app.ui.Section;

import java.util.ArrayList;
import java.util.List;

public final class SentInviteLoader extends DerivedList<Section<ListItem, InviteType>> {

	private final ItemList<ContactInvitation> contacts;
	private final ItemList<GroupInvitationSent> groupSentInvites;

	public SentInviteLoader(AppComponents components) {
		contacts = components.dataStore.getDisplayName();
		groupSentInvites = components.sessionStore.queryInvitationsSent();
	}

	@Override
	protected final List<Section<ListItem, InviteType>> compute() {
		List<Section<ListItem, InviteType>> list = new ArrayList<>();
		ArrayList<ListItem> listItem = new ArrayList<>();

		// While either source is still pending an empty list is returned, so one section never
		// appears without the other.
		if (!(contacts.isPending() || groupSentInvites.isPending())) {
			for (ContactInvitation invite : contacts.get()) {
				listItem.add(new ListItem(invite));
			}
			if (!listItem.isEmpty()) {
				InviteManager.sortByTime(listItem);
				list.add(new Section<>(listItem, InviteType.CONTACT));
			}

			// A new list is needed because the previous one now belongs to the contact section.
			listItem = new ArrayList<>();
			for (GroupInvitationSent invite : groupSentInvites.get()) {
				listItem.add(new ListItem(invite));
			}
			if (!listItem.isEmpty()) {
				InviteManager.sortByTime(listItem);
				list.add(new Section<>(listItem, InviteType.GROUP_SENT));
			}
		}
		return list;
	}
}
