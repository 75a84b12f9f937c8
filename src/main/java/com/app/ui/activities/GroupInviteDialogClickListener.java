/*
 * Right-button handler of the security question dialog built by GroupInviteMonitor: it logs the
 * tap and sends an Accept response for the activity's static inviteId with the typed answer
 * attached.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.app.ui.dialogs.InputDialog;

final class GroupInviteDialogClickListener implements View.OnClickListener {
    final InputDialog dialog;
    final GroupInviteMonitor monitor;

    GroupInviteDialogClickListener(GroupInviteMonitor monitor, InputDialog dialog) {
        this.monitor = monitor;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        AppLogger.logGestureEvent("mAcceptGroupInviteMonitor Dialog RightButton Clicked", ReceivedPendingGroupInviteActivity.class);
        ((GroupClient) monitor.activity.appComponents.sessionStore).send(ActionFactory.inviteResponse(ReceivedPendingGroupInviteActivity.inviteId, "Accept").withSecurityResponse(dialog.getInputText()));
        // The activity closes as soon as the response is handed to send, whatever answer was
        // typed.
        monitor.activity.finish();
    }
}
