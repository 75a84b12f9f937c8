/*
 * Derives, from the data service's pending-contact list, the incoming invitations not yet
 * accepted, sorted by timestamp, and reports pending for as long as that source list does.
 */
package com.calvilio.request;

import com.calvilio.livelist.ComputedList;
import com.app.observable.ItemList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PendingRequests extends ComputedList<ContactInvitation> {

   final ChatDataService owner;

   PendingRequests(final ChatDataService dataService) {
      super();
      this.owner = dataService;
   }

   @Override
   protected final List<ContactInvitation> compute() {
      final List<ContactInvitation> requests = new ArrayList<ContactInvitation>();
      final ItemList<ContactInvitation> inviteList = this.owner.getPendingContacts();
      // While the source is pending, the empty list is returned as is.
      if (!inviteList.isPending()) {
         final List<ContactInvitation> invites = inviteList.get();
         for (int i = 0; i < invites.size(); ++i) {
            final ContactInvitation request = invites.get(i);
            // Status is matched ignoring case, so Accepted or ACCEPTED also drop the invitation.
            if (request.incoming && !request.status.equalsIgnoreCase("accepted")) {
               requests.add(request);
            }
         }
         Collections.sort(requests, new RequestOrderComparator(this));
      }
      return requests;
   }

   @Override
   public final boolean isPending() {
      return this.owner.getPendingContacts().isPending();
   }
}
