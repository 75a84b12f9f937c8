/*
 * Positive-button handler of the blocked-contacts dialog: it unblocks the entries in names, then,
 * only if the activity's security answer validates, sends invites for ids and closes
 * InviteActivity; otherwise the screen stays open.
 */
package com.app.ui.activities;

import android.content.DialogInterface;

import com.app.AppLogger;
import com.calvilio.invite.InviteManager;

import java.util.ArrayList;

final class UnblockConfirmListener implements DialogInterface.OnClickListener {
    final UnblockContactsTask owner;
    final ArrayList names;
    final ArrayList ids;

    /**
     * UnblockContactsTask passes its matched user URIs as names and every PIN as ids.
     */
    UnblockConfirmListener(UnblockContactsTask task, ArrayList arrayList, ArrayList arrayList2) {
        this.owner = task;
        this.names = arrayList;
        this.ids = arrayList2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppLogger.logGestureEvent("unblockContacts Dialog onPositive button Clicked", InviteActivity.class);
        InviteManager.unblockContactInvitations(this.names);
        if (InviteActivity.validateSecurityAnswer(this.owner.activity)) {
            InviteActivity.sendInvites(this.owner.activity, this.ids);
            this.owner.activity.finish();
        }
    }
}
