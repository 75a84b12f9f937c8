/*
 * Builds the invite screen's sections from three observable sources: sponsored offers from config,
 * contact invitations, and received group invitations. Once none is pending, compute emits up to
 * three time-sorted sections in the fixed order sponsored, contact, group, skipping any source
 * that is empty; while any source is pending it returns an empty list.
 */
package com.calvilio.invite;

import com.app.AppComponents;
import com.belralio.sponsor.Offer;
import com.calvilio.group.GroupInvitation;
import com.app.observable.ItemList;
import com.calvilio.request.ContactInvitation;
import com.calvilio.livelist.DerivedList;
import com.app.ui.Section;

import java.util.ArrayList;
import java.util.List;

public final class SponsoredInviteLoader extends DerivedList<Section<ListItem, InviteType>> {

	private final ItemList<Offer> sponsoredInvites;
	private final ItemList<ContactInvitation> contacts;
	private final ItemList<GroupInvitation> groups;

	public SponsoredInviteLoader(AppComponents components) {
		sponsoredInvites = components.config.getOffers();
		contacts = components.dataStore.getAvatar();
		groups = components.sessionStore.queryInvitations();
	}

	@Override
	protected final List<Section<ListItem, InviteType>> compute() {

		List<Section<ListItem, InviteType>> list = new ArrayList<>();

		// Waiting for all three sources keeps the section order stable instead of letting sections
		// appear one at a time.
		if (!(sponsoredInvites.isPending() || contacts.isPending() || groups.isPending())) {
			ArrayList<ListItem> listItem = new ArrayList<>();

			for (Offer offer : sponsoredInvites.get())
				listItem.add(new ListItem(offer));

			if (!listItem.isEmpty()) {
				InviteManager.sortByTime(listItem);
				list.add(new Section<>(listItem, InviteType.SPONSORED_INVITE));
			}

			// Each section keeps its own list, so a fresh one is started before the next source is
			// read.
			listItem = new ArrayList<>();

			for (ContactInvitation invite : contacts.get())
				listItem.add(new ListItem(invite));

			if (!listItem.isEmpty()) {
				InviteManager.sortByTime(listItem);
				list.add(new Section<>(listItem, InviteType.CONTACT));
			}

			listItem = new ArrayList<>();

			for (GroupInvitation gi : groups.get())
				listItem.add(new ListItem(gi));

			if (!listItem.isEmpty()) {
				InviteManager.sortByTime(listItem);
				list.add(new Section<>(listItem, InviteType.GROUP));
			}
		}

		return list;
	}
}
