package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GContextHolder;

/**
 * Partner-level extension of GBriroto.  It allows the API to gain access
 * for its own purposes.
 */
public interface GBrirotoPartner extends GBriroto
{
    //  These are partner managers.
    public GDiagnosticsManager getDiagnosticsManager();
    /**
     * Partner-level managers. These sit beside the GBriroto API rather than inside it.
     */
    public GFavoritesManager getFavoritesManager();
    public GImageCache getImageCache();
    public GMessagesManager getMessagesManager();
    public GPlacesManager getPlacesManager();
    public GRecipientsManager getRecipientsManager();

    //  This allows object types to access the HAL.
    public GContextHolder getContextHolder();

    //  This allows access to various server configuration settings.
    public String getApiKey();
    /**
     * Prefix, base URL and API key mirror the three values GConfigPrivate.load receives.
     */
    public String getBaseUrl();
    public String getPrefix();

    //  This allows object types to determine the logging level.
    public int getDebugLoggingLevel();
    /**
     * Levels are int here, while GConfigPrivate reports its debug and file levels as long.
     */
    public int getFileLoggingLevel();
    /**
     * The overrides take the same int levels that the getters above return.
     */
    public void overrideDebugLoggingLevel(int debuggingLevel);
    public void overrideFileLoggingLevel(int fileLevel);

    //  This notifies Briroto of a device registration.
    /** @skip */ public void registerDeviceToken(String registrationToken);
    /** @skip */ public void unregisterDeviceToken();

    //  This posts a message to Briroto.
    /** @skip */ public boolean postMessage(String id, long time, String type, GPrimitive data);

    //  This passes a remote notification payload to Briroto.
    public void handleRemoteNotification(String data);

    //  This enables or disables push echoing.
    /** @skip */ public void enablePushEchoing(boolean enable);

    //  This allows access to the current state of the device registration and of push echoing.
    /** @skip */ public boolean hasValidDeviceToken();
    /** @skip */ public boolean isPushEchoingEbabled();
}
