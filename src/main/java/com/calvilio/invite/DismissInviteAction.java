/*
 * Confirmation callback for a dialog: when confirmed, it passes the stored context and contact
 * entry to InviteManager.sendSmsInvitesFor and does nothing else.
 */
package com.calvilio.invite;

import android.content.Context;

import com.app.iceberg.ContactEntry;
import com.app.ui.dialogs.Callback;

final class DismissInviteAction implements Callback
{
    final ContactEntry target;
    final Context context;

    DismissInviteAction(final Context context, final ContactEntry target)
    {
        this.context = context;
        this.target = target;
    }

    @Override
    public final void onConfirm()
    {
        InviteManager.sendSmsInvitesFor(context, target);
    }
}
