/*
 * Turns a QR code scanned during a group scan into a group member invite, using the group name and
 * URI that InviteManager recorded before the scan. It takes the pin from characters 4 to 11 of a
 * scan of 28 or more characters, unblocks that user's blocked contact invitations, then sends the
 * invite with the full scan text as the auto-accept hash. It returns false only while the pin's
 * channel info is MAYBE; short scans are logged and return true.
 */
package com.calvilio.invite;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.BooleanCallback;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.request.ChannelInfo;
import com.calvilio.request.ContactTypeRef;
import com.calvilio.request.UserProfileManager;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.List;

final class ScanResultTask implements BooleanCallback {
    final InviteManager manager;
    final Intent intent;


    ScanResultTask(InviteManager manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    @Override
    public final boolean execute() {
        boolean doneLoading = false;
        UserProfileManager dataStore1 = Alaska.getMainService();
        String scanResult = intent.getStringExtra("SCAN_RESULT");
        if (!TextUtils.isEmpty(scanResult) && scanResult.length() >= 28) {
            final String pin = scanResult.substring(4, 12);
            List<String> contentToInvite = new ArrayList<>();
            ChannelInfo info = dataStore1.getChannelInfo(pin);
            if (info.state != TriState.MAYBE) {
                // info.userUri is added once for each matching blocked invitation.
                for (ContactTypeRef entity : manager.blockedInvitations.getItems()) {
                    if (entity.userUri.equals(info.userUri)) {
                        contentToInvite.add(info.userUri);
                    }
                }
                // A user matching none of the blocked entries gives an empty list, which
                // unblockContactInvitations ignores.
                InviteManager.unblockContactInvitations(contentToInvite);
                GroupClient groupClient = (GroupClient) InviteManager.services.sessionStore;
                groupClient.send(ActionFactory.createMemberInvite(manager.groupUri, "bbmpim://user/pin/" + pin)
                        .setMessage(manager.buildGroupInviteMessage(manager.groupName))
                        .setAutoAcceptHash(scanResult));
                Toast.makeText(manager.context, manager.context.getResources().getString(R.string.invitation_sent), Toast.LENGTH_LONG).show();
                doneLoading = true;
            }
         } else {
            AppLogger.logErrorMessage("Unexpected QR content %s", scanResult);
            doneLoading = true;
        }
        return doneLoading;
    }
}
