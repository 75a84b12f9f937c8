/*
 * Tracks the current Wi-Fi network and activates a registered WifiNetwork handler when its SSID is
 * joined. start creates the Wi-Fi provider from the main object's context and handler and
 * registers this object as its callback. connected and disconnected then deactivate every handler,
 * and a new non-empty SSID attaches its matching handler. setActive resynchronizes with the
 * provider's current connection, and stop deactivates all handlers and drops the provider. start
 * must come before setActive, which reads the provider.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GWifiInfo;
import com.briroto.android.hal.GWifiProvider;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;
import java.util.Hashtable;

class WifiManagerImpl implements WifiMonitor
{
    private GBrirotoPrivate _briroto;
    /**
     * Keys are SSIDs as the listener reports them; connected strips double quotes before lookup,
     * so a key registered with quotes never matches.
     */
    private Hashtable<String,WifiNetwork> handlers = new Hashtable<String,WifiNetwork>();
    private GWifiProvider wifiProvider;
    private GWifiInfo currentWifi;
    
    public WifiManagerImpl()
    {
        //  Intentionally blank
    }

    @Override
    public void setListener(WifiNetwork listener)
    {
    	// A second listener for the same SSID replaces the first.
    	handlers.put(listener.getSSID(), listener);
    }

    @Override
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
        wifiProvider = HalFactory.createWifiProvider(_briroto.getContextHolder().getContext(), _briroto.getHandler());
        wifiProvider.start(Helpers.wrapThis(this));
    }

    @Override
    public void stop()
    {
        deactivateAll();
        wifiProvider.stop();
        wifiProvider = null;
        _briroto = null;
    }

    @Override
    public void setActive(boolean active)
    {
        // setActive(false) does nothing; only activation resynchronizes.
        if (active)
        {
            //  Refresh our connection state on activation.
            GWifiInfo wifiInfo = wifiProvider.getConnectionInfo();
            if (wifiInfo != null)
            {
                connected(wifiInfo);
            }
            else
            {
                // wifiInfo is null on this branch, and disconnected does not use its argument.
                disconnected(wifiInfo);
            }
        }
    }

    @Override
    public GWifiProvider getWifiProvider()
    {
        return wifiProvider;
    }

    @Override
    public void connected(GWifiInfo wifi)
    {
    	// Ignored before start() and after stop(), when _briroto is null.
    	if ((_briroto != null) && (wifi != null))
    	{
            String ssid = wifi.getSSID();
            // Repeated reports of the same network are ignored; only a change deactivates handlers
            // and looks up the new SSID.
            if ((!Helpers.isEmpty(ssid)) && (!wifi.isEqual(currentWifi)))
            {
                Debug.log(3, "[WifiManager.connected] Connected to: " + ssid);
                currentWifi = wifi;
                //  Check if anyone is registered
                deactivateAll();
                // For example, a reported SSID of "\"Home\"" becomes "Home" for the lookup.
                ssid = ssid.replace("\"", "");
                WifiNetwork network = handlers.get(ssid);
                if (network != null)
                {
                	// All handlers were deactivated just above, so after this call only the
                	// matching handler is attached.
                	network.attach(_briroto);
                }
    		}
    	}
    }

    @Override
    public void disconnected(GWifiInfo wifi)
    {
        if (_briroto != null)
        {
            deactivateAll();
            // Clearing currentWifi lets a reconnect to the same network attach its handler again.
            currentWifi = null;
            Debug.log(3, "[WifiManager.disconnected]");
        }
    }
    
    private void deactivateAll()
    {
        // Every registered handler is deactivated, whether or not it was attached.
        Enumeration<String> networks = handlers.keys();
        while(networks.hasMoreElements())
        {
        	String key = networks.nextElement();
        	WifiNetwork current = handlers.get(key);
        	current.deactivate();
        }
    }
}
