/*
 * Receives the outcome broadcast of one challenge. On success it stores the nonce, server entropy,
 * request token and challenge code plus the display name, then passes the request id and level to
 * the success callback. On failure it passes the request id, result and info to the failure
 * callback. Both paths then call LoginActivity.callbackCompleted. Missing int extras arrive as -1.
 */
package com.garrobex.ids;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ChallengeListener$1 extends BroadcastReceiver
{

    final IChallengeCallback successCallback;
    final IFailureCallback failureCallback;

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String s = intent.getAction();
        if(s.equals("com.garrobex.ids.CHALLENGE_SUCCEEDED"))
        {
            Ln.t("ChallengeListener received CHALLENGE_SUCCEEDED request_id=%d", Integer.valueOf(intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1)));
            // Storage is written before successCallback runs, so the callback can already read the
            // new challenge state.
            IDS.getStorage().storeChallengeState(intent.getStringExtra("com.garrobex.ids.EXTRA_NONCE"), intent.getStringExtra("com.garrobex.ids.EXTRA_SERVER_ENTROPY"), intent.getStringExtra("com.garrobex.ids.EXTRA_REQ_TOKEN"), intent.getStringExtra("com.garrobex.ids.EXTRA_CHALLENGE_CODE"));
            IDS.getStorage().setBbmdnDisplayName(intent.getStringExtra("com.garrobex.ids.BBMDN"));
            successCallback.call(intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1), intent.getIntExtra("com.garrobex.ids.LEVEL", -1));
            LoginActivity.callbackCompleted(context);
        }
        if(s.equals("com.garrobex.ids.CHALLENGE_FAILED"))
        {
            Ln.t("ChallengeListener received CHALLENGE_FAILED request_id=%d", Integer.valueOf(intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1)));
            failureCallback.call(intent.getIntExtra("com.garrobex.ids.REQUEST_ID", -1), intent.getIntExtra("com.garrobex.ids.RESULT", -1), intent.getStringExtra("com.garrobex.ids.INFO"));
            LoginActivity.callbackCompleted(context);
        }
        // Runs after any received broadcast, whatever its action, so each instance handles one
        // outcome and is then unregistered.
        context.unregisterReceiver(this);
        Ln.t("ChallengeListener unregistered");
    }

    ChallengeListener$1(IChallengeCallback challengecallback, IFailureCallback ifailurecallback)
    {
        super();
        successCallback = challengecallback;
        failureCallback = ifailurecallback;
    }
}
