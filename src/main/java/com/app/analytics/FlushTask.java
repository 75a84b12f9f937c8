/*
 * FlushTask is a background task that, once the user profile is complete, identifies the user to
 * Mixpanel by hashed eco id and sets the tracker's distinctId, which flush waits for.
 */
package com.app.analytics;

import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.calvilio.events.UserProfile;
import com.garrobex.ids.IDS;

final class FlushTask extends BackgroundTask {

   final EventTracker tracker;

   FlushTask(final EventTracker tracker) {
      super((byte) 0);
      this.tracker = tracker;
   }

   // Identifies the user to Mixpanel by the hashed eco id once the profile is complete
   @Override
   protected final void run() {
      final UserProfile dataHolderValue = Alaska.getDataHolderValue();
      // With an incomplete profile nothing changes, and flush stays a no-op.
      if(dataHolderValue.isComplete) {
         final String hashedEcoID = IDS.hashEcoId(dataHolderValue.ecoId);
         tracker.mixpanelApi.identify(hashedEcoID);
         tracker.mixpanelApi.getPeople().identify(hashedEcoID);
         // Set after both identify calls, so flush never reports under an id Mixpanel has not
         // seen.
         tracker.distinctId = hashedEcoID;
      }
   }
}
