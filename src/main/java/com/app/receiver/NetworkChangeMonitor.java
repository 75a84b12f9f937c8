/*
 * Reacts to connectivity changes by passing the current network type and operator codes to the
 * platform service through set_network_interface. When a connection is active, it builds an
 * MCC:MNC string from the SIM and the serving network. It then checks whether the address has
 * changed since the last broadcast: the Wi-Fi IP from WifiManager, or for mobile the first
 * non-loopback IPv4 address from getMobileIpAddress. A platform call is made only for a changed
 * address, and only if a platform instance exists. When no network is connected, both stored
 * addresses return to their sentinels so the next connection counts as a change.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.app.AppLogger;
import com.rim.bbm.BbmPlatformService;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

/**
 *
 * Broadcast Receiver that is triggered if Internet connection change.
 */
public class NetworkChangeMonitor extends BroadcastReceiver {

    /**
     * Last Wi-Fi IP as the int from WifiInfo; -1 means none has been seen since the last
     * disconnect.
     */
    private int wifiIpAddress= -1;
    /**
     * Last mobile IPv4 text; the sentinel UNKNOWN differs from any address string, so the first
     * address found counts as new.
     */
    private String mobileAddress = "UNKNOWN";
	@Override
	public void onReceive(Context context, Intent intent) {
	    AppLogger.logLifecycleEvent("onReceive", NetworkChangeMonitor.class);
		// compareTo returning 0 means the action equals CONNECTIVITY_ACTION; all other actions are
		// ignored.
		if (intent.getAction().compareTo( android.net.ConnectivityManager.CONNECTIVITY_ACTION ) == 0)
	    {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isConnected())
            {
                String mccMnc = "";
                TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // SIM codes are read only when the SIM is ready; otherwise mccMnc stays empty and
                // the network part below begins with a comma.
                if(phoneManager.getSimState() == TelephonyManager.SIM_STATE_READY)
                {                    
                    String simOperator = phoneManager.getSimOperator();
                    if(simOperator != null && !simOperator.isEmpty())
                    {
                        // The first three digits are the MCC and the rest the MNC; for example,
                        // 123456 becomes 123:456.
                        mccMnc = simOperator.substring(0, 3)
                                .concat(":")
                                .concat(simOperator.substring(3));
                    }
                }
                
                String networkOperator = phoneManager.getNetworkOperator();
                if(networkOperator != null && !networkOperator.isEmpty())
                {
                   // The network codes are appended after a comma, so a SIM of 123456 and a
                   // network of 123789 give 123:456,123:789.
                   mccMnc = mccMnc.concat(",")
                           .concat(networkOperator.substring(0, 3))
                           .concat(":")
                           .concat(networkOperator.substring(3));
                }
     
                AppLogger.logDebug("Retrieved MCC and MNC: %s.", mccMnc);
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                    {
                    	WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                		if( wifiManager != null )
                		{
                			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                			if(wifiInfo != null )
                			{
                				int newIp = wifiInfo.getIpAddress();
                				// An equal IP means no change, so nothing is sent again for the
                				// same Wi-Fi address.
                				if( newIp != wifiIpAddress )
                				{
                					wifiIpAddress = newIp;
                					if (BbmPlatformService.getInstance() != null) 
                					{
                						BbmPlatformService.set_network_interface( "0.0.0.0", "802.11g/n", mccMnc);
                						AppLogger.logDebug("Changed to Wifi network in platform.");
                					}
                				}
                			}
                		}
                    }
                    else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                    {
                               // now find the IP address associated with this Mobile network
                    	String newIp = getMobileIpAddress();
                                // A null result, meaning no IPv4 address was found, leaves both
                                // the stored address and the platform untouched.
                                if( newIp != null && !newIp.equals(mobileAddress) )
                                {
                                	mobileAddress = newIp;
                                	 // grab the reported Network subtype
                                    String networkName = networkInfo.getSubtypeName();
                                    // if it is empty then use a generic string instead.
                                    if(networkName.isEmpty()) 
                                    	networkName = "CELLULAR";
             
                					if (BbmPlatformService.getInstance() != null) 
                					{
                						BbmPlatformService.set_network_interface("0.0.0.0", networkName, mccMnc );
                						AppLogger.logDebug("Changed to Mobile network %s in platform.", mobileAddress);
                					}
                                }
           
                    }
  
             }
            else
              {
                // Resetting both fields lets the next connected broadcast push its network even if
                // the address matches the one seen before.
                mobileAddress= "UNKNOWN";
                wifiIpAddress = -1;
              }

	 	}
	}
    
    /**
     * Walks every interface and returns the first non-loopback address whose text is IPv4, so the
     * address can come from any interface, not only the cellular one. Returns null when no such
     * address exists or when listing the interfaces throws SocketException.
     */
    private static String getMobileIpAddress() {
        try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                                InetAddress inetAddress = enumIpAddr.nextElement();
                                if (!inetAddress.isLoopbackAddress()) {
                                	// IPv6 addresses are skipped, so a connection that has only
                                	// IPv6 addresses yields null.
                                	if(InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) 
                                        return inetAddress.getHostAddress().toString();
                                    
                                }
                        }
                }
        } catch (SocketException ex) {
            AppLogger.logErrorMessage("MOBILE error ", new Object[0]);
        }
        return null;
    }
}
