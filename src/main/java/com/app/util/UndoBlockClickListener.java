/*
 * Reverses a hide-updates action. It dismisses the undo message, then sends a list-remove request
 * built from the parent listener's update type and contact with the same blocked flag, so it
 * covers exactly the entries the parent added.
 */
package com.app.util;

import android.view.View;

import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;

final class UndoBlockClickListener implements View.OnClickListener {

    final BlockUpdatesClickListener parent;
    final boolean blocked;

    UndoBlockClickListener(final BlockUpdatesClickListener parent, final boolean blocked) {
        this.parent = parent;
        this.blocked = blocked;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.dismissUndoMessage();
        ((ChatDataService) parent.owner.services.dataStore).deleteRequest(InvitationsLoader.createRequestListRemove(UpdateUtils.buildUpdateJson(blocked,
                UpdateUtils.toUpdateType(parent.updateType), parent.contact.uri), "userBlockedItem"));
    }
}
