/*
 * SmsProviderImpl creates one instance per send and registers it for that send's unique action, so
 * onReceive runs at most once.
 */
package com.briroto.android.hal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reports the result of one sent message, then unregisters itself.
 */
class SmsSentReceiver extends BroadcastReceiver
{
    public SmsSentReceiver(GSmsListener listener)
    {
        _listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Unregistering first removes the receiver even if the listener throws.
        context.unregisterReceiver(this);
        int code = getResultCode();
        if (null != _listener)
        {
            // Only RESULT_OK counts as success; any other result code is passed on unchanged as
            // the second argument.
            _listener.complete(Activity.RESULT_OK == code, code, null, null);
        }
    }

    private final GSmsListener _listener;
}
