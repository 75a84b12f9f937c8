/*
 * Derives a live list from the owner's pending-contacts list: outgoing invitations are always
 * kept, incoming ones only when accepted, and the result is ordered by timestamp through
 * DescendingIndexComparator.
 */
package com.calvilio.request;

import com.app.observable.ItemList;
import com.calvilio.livelist.ComputedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ContactListLoader extends ComputedList<ContactInvitation> {
    final UserProfileManager owner;

    ContactListLoader(UserProfileManager manager) {
        this.owner = manager;
    }

    @Override
    protected final List<ContactInvitation> compute() {
        List<ContactInvitation> result = new ArrayList<>();
        ItemList list = this.owner.getPendingContacts();
        // While the source is pending, the list is not read and an empty result is returned.
        if (!list.isPending()) {
            List<ContactInvitation> requests = (List) list.get();
            for (int i = 0; i < requests.size(); i++) {
                ContactInvitation request = requests.get(i);
                // Incoming invitations are only listed once they were accepted
                if (!request.incoming || request.status.equalsIgnoreCase("accepted")) {
                    result.add(request);
                }
            }
            // Newest first: for timestamps 100 and 250, the 250 entry sorts ahead.
            Collections.sort(result, new DescendingIndexComparator(this));
        }
        return result;
    }

    @Override
    public final boolean isPending() {
        ItemList pendingRequests = this.owner.getPendingContacts();
        return pendingRequests.isPending();
    }
}
