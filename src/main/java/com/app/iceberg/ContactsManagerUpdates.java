package com.app.iceberg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.Alaska;

/**
 * Receives the alarm scheduled two weeks after the last iceberg pull, so the iceberg
 * contact data can be refreshed.
 */
public class ContactsManagerUpdates extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so this call has to return quickly.
        Alaska.resetIceberg();
    }
}
