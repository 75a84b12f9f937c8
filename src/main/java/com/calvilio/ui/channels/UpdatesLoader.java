/*
 * Derives the blocked-updates list from two live sources. The first is the store's blocked items,
 * excluding ContactInvitation entries; the second is the groups from updateService whose
 * ignoreUpdates flag is set. Contact entries come first, then groups.
 */
package com.calvilio.ui.channels;

import com.calvilio.group.Group;
import com.app.observable.ItemList;
import com.calvilio.request.ContactTypeRef;
import com.calvilio.livelist.DerivedList;
import com.app.request.model.JsonRecord;

import java.util.ArrayList;
import java.util.List;

final class UpdatesLoader extends DerivedList<JsonRecord> {
    final BlockedUpdatesFragment fragment;

    UpdatesLoader(BlockedUpdatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final List<JsonRecord> compute() {
        List arrayList = new ArrayList();
        ItemList userBlockedItems = this.fragment.store.getUserBlockedItems();
        boolean notReady = true;
        boolean blockedItemsPending = false;
        if (userBlockedItems.isPending()) {
            blockedItemsPending = true;
        } else {
            for (ContactTypeRef contactTypeRef : (List<ContactTypeRef>) userBlockedItems.get()) {
                // Entries whose type is exactly "ContactInvitation" are left out.
                if (!contactTypeRef.type.equals("ContactInvitation")) {
                    arrayList.add(contactTypeRef);
                }
            }
        }
        userBlockedItems = this.fragment.updateService.queryGroups();
        if (!userBlockedItems.isPending()) {
            for (Group group : (List<Group>) userBlockedItems.get()) {
                if (group.ignoreUpdates) {
                    arrayList.add(group);
                }
            }
            // The result is non-empty only if neither source is pending. For example, with groups
            // loaded but blocked items pending, notReady stays true.
            notReady = blockedItemsPending;
        }
        // Show nothing until both sources have finished loading
        return notReady ? new ArrayList() : arrayList;
    }
}
