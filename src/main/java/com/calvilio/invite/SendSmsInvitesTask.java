/*
 * Opens an SMS app with the invite text built around the local pin, for the given recipients or
 * none. An empty pin returns false without opening anything; otherwise it returns true, even when
 * buildSmsIntent finds no app and nothing opens.
 */
package com.calvilio.invite;

import android.content.Context;
import android.content.Intent;

import com.app.Alaska;
import com.app.observable.BooleanCallback;

import java.util.List;

final class SendSmsInvitesTask implements BooleanCallback {
    final InviteManager manager;
    final Context context;
    final List recipients;

    SendSmsInvitesTask(InviteManager manager, Context context, List recipients) {
        this.manager = manager;
        this.context = context;
        this.recipients = recipients;
    }

    @Override
    public final boolean execute() {
        String channelUri = Alaska.getSessionStore().dataStore.getLocalPin();
        if (channelUri.isEmpty()) {
            return false;
        }
        Intent intent = InviteManager.buildSmsIntent(context, recipients, channelUri);
        if (intent != null) {
            context.startActivity(intent);
        }
        return true;
    }
}
