/*
 * Reports the outcome of an SMS send back to its invite request through onClientSendDone: a
 * completion passes on its success flag, and a lost SMS service counts as a failure.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GSmsListener;

class SmsCompletionListener implements GSmsListener
{
    public SmsCompletionListener(InviteRequest inviteRequest)
    {
        this.inviteRequest = inviteRequest;
    }

    @Override
    public void complete(boolean success, int statusCode, String statusDetail, GCommon systemMsg)
    {
        inviteRequest.onClientSendDone(success);
    }

    @Override
    public void serviceNoLongerAvailable()
    {
        inviteRequest.onClientSendDone(false);
    }

    private InviteRequest inviteRequest;
}
