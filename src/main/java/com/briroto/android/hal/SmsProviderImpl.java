/*
 * Sends an SMS through SmsManager, but only after canDeviceSendSms returns 1, and reports the
 * outcome through one SmsSentReceiver per send. Each send registers its receiver for its own
 * broadcast action, built from a counter. That action goes into a one-shot PendingIntent that is
 * attached to the final message part. The receiver is removed either by itself when the broadcast
 * arrives, or by sendSms when the send throws.
 */
package com.briroto.android.hal;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import java.util.ArrayList;

/**
 * Sends text messages from the device when the app may do so.
 */
class SmsProviderImpl implements GSmsProvider
{
    public SmsProviderImpl(Context context)
    {
        _context = context;
    }

    /**
     * 1 the app can send itself, 2 only the user's messaging app can, 3 the device cannot.
     */
    public int canDeviceSendSms()
    {
        PackageManager packageManager = _context.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
        {
            // Checked first, so a device without telephony gives 3 even when the permission is
            // granted.
            return 3;
        }
        if (PackageManager.PERMISSION_GRANTED != _context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS))
        {
            return 2;
        }
        return 1;
    }

    @SuppressWarnings("deprecation")
    public boolean sendSms(String address, String text, GSmsListener listener)
    {
        // These refusals return before any receiver is registered, so the listener is never called
        // for them.
        if ((1 != canDeviceSendSms()) || Helpers.isEmpty(address) || Helpers.isEmpty(text))
        {
            return false;
        }
        // Each accepted send gets a distinct action, for example "com.briroto.android.SMS_SENT.1"
        // and then ".2". Because of this, each receiver catches only its own send's result, even
        // though every PendingIntent uses request code 0.
        String action = SENT_ACTION + (++_sendCount);
        SmsSentReceiver receiver = new SmsSentReceiver(listener);
        _context.registerReceiver(receiver, new IntentFilter(action));
        Intent sent = new Intent(action);
        // Limiting the broadcast to this package means only this app's receiver gets the result.
        sent.setPackage(_context.getPackageName());
        PendingIntent sentIntent = PendingIntent.getBroadcast(_context, 0, sent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try
        {
            SmsManager manager = SmsManager.getDefault();
            ArrayList<String> parts = manager.divideMessage(text);
            // Only the last part reports back, once the whole message is out.
            ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
            for (int i = 0; i < parts.size(); i++)
            {
                sentIntents.add((i == parts.size() - 1) ? sentIntent : null);
            }
            manager.sendMultipartTextMessage(address, null, parts, sentIntents, null);
            return true;
        }
        catch (RuntimeException e)
        {
            // When the send throws, no sent broadcast will ever come, so the receiver would
            // otherwise stay registered.
            _context.unregisterReceiver(receiver);
            return false;
        }
    }

    private static final String SENT_ACTION = "com.briroto.android.SMS_SENT.";

    private final Context _context;
    /**
     * Counts accepted sends; it serves only to make action names unique.
     */
    private int _sendCount;
}
