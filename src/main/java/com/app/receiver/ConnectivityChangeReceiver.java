/*
 * On every broadcast, without checking the action, starts BbmService with an intent that carries
 * the current Alaska.mockService flag under the mock_service extra key.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.BbmService;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    	AppLogger.logLifecycleEvent("onReceive", ConnectivityChangeReceiver.class);
        Intent serviceIntent = new Intent(context, BbmService.class);
        serviceIntent.putExtra("com.calvilio.BBMService.mock_service", Alaska.mockService);
        context.startService(serviceIntent);
    }
}
