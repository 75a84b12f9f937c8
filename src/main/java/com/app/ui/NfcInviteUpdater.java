/*
 * Background task that renews the NFC invite of NfcManager2 when the signed-in user changes: it
 * cancels the old invite through the data service, clears the stored invite and requests a new Nfc
 * invite.
 */
package com.app.ui;

import com.app.Alaska;
import com.app.observable.BackgroundTask;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.util.ObjectUtils;
import com.app.util.StringUtils;

final class NfcInviteUpdater extends BackgroundTask {
    final NfcManager2 owner;
    NfcInviteUpdater(NfcManager2 owner) {
        this.owner = owner;
    }
    @Override
    protected final void update() {
        // While no invite is held, the signed-in user id is recorded.
        if (StringUtils.isBlank(owner.currentUserId) || StringUtils.isBlank(owner.inviteId)) {
            // This also runs when no user id has been recorded yet.
            owner.currentUserId = Alaska.getDataHolderValue().ecoId;
        }
        // Example: stored user A, current user B, invite held: the invite is cancelled, both
        // invite fields reset, B recorded, and a new invite requested, so the next update sees no
        // change.
        if (!StringUtils.isBlank(owner.inviteId) && !ObjectUtils.areEqual(owner.currentUserId, Alaska.getDataHolderValue().ecoId)) {
            ChatDataService manager = (ChatDataService) Alaska.getDataService();
            manager.send(InvitationsLoader.createInviteCancelled(owner.inviteId));
            owner.inviteId = "";
            owner.inviteData = null;
            owner.currentUserId = Alaska.getDataHolderValue().ecoId;
            manager.send(InvitationsLoader.createInviteCreate("Nfc"));
        }
    }
}
