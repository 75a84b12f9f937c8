/*
 * Compares contact invitations by timestamp, passing rhs minus lhs to ActivityUtils.sign; e.g. lhs
 * 100 and rhs 250 give a difference of 150.
 */
package com.calvilio.request;

import com.app.util.ActivityUtils;

import java.util.Comparator;

final class RequestOrderComparator implements Comparator<ContactInvitation> {

   final PendingRequests outer;

   RequestOrderComparator(final PendingRequests outer) {
      this.outer = outer;
   }

   @Override
   public final int compare(final ContactInvitation lhs, final ContactInvitation rhs) {
      // Newest first
      final long diff = rhs.timestamp - lhs.timestamp;
      return ActivityUtils.sign(diff);
   }
}
