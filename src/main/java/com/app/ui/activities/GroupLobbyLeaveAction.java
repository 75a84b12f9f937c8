/*
 * Confirm callback that leaves the current group: it registers a GroupBarCodeListener on the
 * session connection, then sends a leave-group action.
 */
package com.app.ui.activities;

import com.app.Alaska;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.app.ui.dialogs.Callback;

final class GroupLobbyLeaveAction implements Callback {
    final GroupLobbyActivity activity;

    GroupLobbyLeaveAction(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        GroupBarCodeListener listener = new GroupBarCodeListener(activity);
        // The listener is added before the send, so it is already registered when the leave action
        // goes out.
        Alaska.getSessionStore().sessionStore.service.connection.addListener(listener);
        // The session store object is cast to GroupClient in order to send, so a store of another
        // type throws ClassCastException here.
        GroupClient groupService = (GroupClient) Alaska.getSessionStore().sessionStore;
        groupService.send(ActionFactory.leaveGroup(activity.getGroupUri()));
    }
}
