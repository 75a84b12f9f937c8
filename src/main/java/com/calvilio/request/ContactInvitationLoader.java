/*
 * Derives a live list holding only the owner's blocked-item entries whose type is exactly
 * "ContactInvitation", in their source order; it reports pending for as long as that source list
 * is pending.
 */
package com.calvilio.request;

import com.app.observable.ItemList;
import com.calvilio.livelist.ComputedList;

import java.util.ArrayList;
import java.util.List;

final class ContactInvitationLoader extends ComputedList<ContactTypeRef> {
    final UserProfileManager owner;

    ContactInvitationLoader(UserProfileManager manager) {
        this.owner = manager;
    }

    @Override
    public final boolean isPending() {
        ItemList rawList = this.owner.getUserBlockedItems();
        return rawList.isPending();
    }

    @Override
    protected final List<ContactTypeRef> compute() {
        List<ContactTypeRef> filteredList = new ArrayList<>();
        // Set only when the source is still loading, so compute returns a new empty list rather
        // than reading unloaded data.
        boolean empty = false;
        ItemList allEntries = this.owner.getUserBlockedItems();
        if (allEntries.isPending()) {
            empty = true;
        } else {
            for (ContactTypeRef entry : (List<ContactTypeRef>) allEntries.get()) {
                if (entry.type.equals("ContactInvitation")) {
                    filteredList.add(entry);
                }
            }
        }
        if (empty) {
            return new ArrayList();
        }
        return filteredList;
    }
}
