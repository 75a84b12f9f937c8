/*
 * Background check that sends a MarkRecentUpdatesReadRequest through the data store, cast to
 * ChatDataService. The request carries the id of the last entry in the recent profile updates
 * list. UpdatesFragment4 activates it in onResume and deactivates it in onPause.
 */
package com.calvilio.ui.channels;

import com.app.observable.BackgroundTask2;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.MarkRecentUpdatesReadRequest;
import com.calvilio.request.ProfileUpdate;

import java.util.List;

final class PopBackStackCheck extends BackgroundTask2 {

    PopBackStackCheck(UpdatesFragment4 fragment_) {
        this.fragment = fragment_;
    }


    final UpdatesFragment4 fragment;


    @Override
	protected final boolean runUntilTrue() {
        boolean markRecentUpdatesRead = false;

        // Returns false without sending anything while the list is empty. Otherwise it returns
        // true after sending exactly one request.
        int backStackCount = ((List<ProfileUpdate>) fragment.app.dataStore.getRecentUpdates().get()).size();
        if (backStackCount > 0) {
            // Marks the last recent update as read
            String contactId = ((List<ProfileUpdate>) fragment.app.dataStore.getRecentUpdates().get()).get(backStackCount - 1).id;
            ((ChatDataService) fragment.app.dataStore).send(new MarkRecentUpdatesReadRequest(contactId));
            markRecentUpdatesRead = true;
        }
        return markRecentUpdatesRead;
    }
}
