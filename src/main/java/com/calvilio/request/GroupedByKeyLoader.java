/*
 * Asynchronously groups the owner's blocked-item entries into a map from each entry's userUri to
 * the entries sharing it, with every list in source order.
 */
package com.calvilio.request;

import com.app.observable.AsyncLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class GroupedByKeyLoader extends AsyncLoader {
    final UserProfileManager owner;

    GroupedByKeyLoader(UserProfileManager manager) {
        this.owner = manager;
    }

    @Override
    protected final Object compute() {
        Map<String, List<ContactTypeRef>> result = new HashMap<>();
        for (ContactTypeRef invitation : (List<ContactTypeRef>) this.owner.getUserBlockedItems().get()) {
            String uri = invitation.userUri;
            List<ContactTypeRef> invitations = result.get(uri);
            // The first entry for a uri creates its list; a null userUri also becomes a key, as
            // HashMap allows.
            if (invitations == null) {
                invitations = new ArrayList<>();
                result.put(uri, invitations);
            }
            invitations.add(invitation);
        }
        return result;
    }
}
