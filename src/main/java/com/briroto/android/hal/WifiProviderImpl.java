/*
 * Turns connectivity broadcasts into connected and disconnected calls on a listener. start
 * registers one WifiReceiver, and each broadcast it gets leads to connectivityChanged. That method
 * compares the current wifi network from getConnectionInfo with the one remembered in _last. stop
 * unregisters the receiver and clears the listener, but leaves _last as it is.
 */
package com.briroto.android.hal;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reports joining and leaving wifi networks from the connectivity broadcast.
 */
class WifiProviderImpl implements GWifiProvider
{
    public WifiProviderImpl(Context context)
    {
        _context = context;
    }

    @SuppressWarnings("deprecation")
    public void start(GWifiListener listener)
    {
        _listener = listener;
        // A repeated start only replaces the listener; the receiver is registered only once.
        if (null == _receiver)
        {
            _receiver = new WifiReceiver(this);
            _context.registerReceiver(_receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void stop()
    {
        if (null != _receiver)
        {
            _context.unregisterReceiver(_receiver);
            _receiver = null;
        }
        _listener = null;
    }

    /**
     * The current wifi network, or null when not on wifi.
     */
    @SuppressWarnings("deprecation")
    public GWifiInfo getConnectionInfo()
    {
        ConnectivityManager connectivity = (ConnectivityManager)_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = (null == connectivity) ? null : connectivity.getActiveNetworkInfo();
        // Having no network, a network that is not yet connected, or mobile data all count as not
        // on wifi.
        if ((null == network) || !network.isConnected() || (ConnectivityManager.TYPE_WIFI != network.getType()))
        {
            return null;
        }
        WifiManager wifi = (WifiManager)_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (null == wifi) ? null : wifi.getConnectionInfo();
        // A connected wifi whose SSID cannot be read still yields an info object, with a null
        // SSID.
        return new WifiInfoImpl((null == info) ? null : info.getSSID());
    }

    void connectivityChanged()
    {
        GWifiInfo current = getConnectionInfo();
        GWifiListener listener = _listener;
        // Returning here skips the update of _last. The first change after a restart is therefore
        // compared with the network seen before stop.
        if (null == listener)
        {
            return;
        }
        if (null != current)
        {
            // Example: moving from network A straight to B calls connected(B) alone, with no
            // disconnected(A) before it.
            if ((null == _last) || !_last.isEqual(current))
            {
                listener.connected(current);
            }
        }
        else if (null != _last)
        {
            // Current is null here, so the network that was left is reported.
            listener.disconnected(_last);
        }
        _last = current;
    }

    private final Context _context;
    private GWifiListener _listener;
    private WifiReceiver _receiver;
    private GWifiInfo _last;
}
