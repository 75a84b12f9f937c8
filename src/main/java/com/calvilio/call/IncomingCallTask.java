/*
 * Background task that handles an incoming call by looking up the caller's channel info from the
 * call's peer address. If the info's state is YES, it sets the owner's call state to 1, stores the
 * call id and the remote user URI, and opens IncomingCallActivity with that URI. A state of NO
 * ends the task with no action. Any other state makes attempt() return false.
 */
package com.calvilio.call;

import android.content.Intent;

import com.app.Alaska;
import com.calvilio.request.ChannelInfo;
import com.app.observable.BackgroundTask2;
import com.app.ui.voice.activities.IncomingCallActivity;
import com.app.util.TriState;
import com.rim.bbm.BbmMediaCallService;

final class IncomingCallTask extends BackgroundTask2 {

    final VoiceCallManager owner;

    private final BbmMediaCallService.CallData callData;

    public IncomingCallTask(VoiceCallManager owner, BbmMediaCallService.CallData callData) {
        this.owner = owner;
        this.callData = callData;
    }

    @Override
    protected boolean attempt() {
        final boolean result;

        final ChannelInfo channelInfo = Alaska.getUserProfileManager().getChannelInfo(callData.peerAddress);

        if (channelInfo.state == TriState.YES) {
            // The owner's call state, id and remote URI are filled in before the activity starts,
            // so they are already set when the screen opens.
            owner.callStateHolder.set(Integer.valueOf(1));

            owner.currentCallId = callData.callID;

            owner.remoteUriHolder.set(channelInfo.userUri);

            Intent intentIncomingCall = new Intent(owner.appContext, IncomingCallActivity.class);
            intentIncomingCall.putExtra("com.calvilio.voice.incoming.useruri", channelInfo.userUri);
            // NEW_TASK is required because the activity is started from the application context
            // rather than from an activity.
            intentIncomingCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            owner.appContext.startActivity(intentIncomingCall);

            result = true;
        } else if (channelInfo.state == TriState.NO) {
            result = true;
        } else {
            // channel info is not available
            result = false;
        }

        return result;
    }
}
