package com.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is on Wi-Fi, observable while the receiver is registered for connectivity
 * changes (the screen registers it once and unregisters it when it leaves).
 */
public final class ConnectivityMonitor {
    public final Context context;
    public final BroadcastReceiver receiver = new ConnectivityReceiver(this);
    public boolean registered;
    private final ObservableValue<Boolean> wifiConnected;

    public ConnectivityMonitor(Context context) {
        this.context = context;
        this.wifiConnected = new ObservableValue<Boolean>(Boolean.valueOf(readWifiState()));
    }

    /** Recorded as a read, so an observing task runs again when the state changes. */
    public final boolean isWifiConnected() {
        return wifiConnected.get().booleanValue();
    }

    final void update() {
        wifiConnected.set(Boolean.valueOf(readWifiState()));
    }

    private boolean readWifiState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
