package com.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Updates the monitor on each connectivity change. */
final class ConnectivityReceiver extends BroadcastReceiver {
    final ConnectivityMonitor monitor;

    ConnectivityReceiver(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        monitor.update();
    }
}
