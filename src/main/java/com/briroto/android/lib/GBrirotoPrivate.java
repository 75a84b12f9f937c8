package com.briroto.android.lib;

import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;

/**
 * Private extension of GBrirotoPartner.  It allows the API to gain access
 * for its own purposes.
 */
public interface GBrirotoPrivate extends GBrirotoPartner
{
    //  These are private objects only.
    public GPrimitive getAccountProfile();
    public GContentResolver getContentResolver();
    /**
     * GConfigPrivate, GServerPost and GTicketProtocol each take this object in start, so these
     * services are reachable in both directions.
     */
    public GConfigPrivate getConfigPrivate();
    public GHandlerManager getHandlerManager();
    public WifiMonitor getWifiManager();
    public GAvatarUploader getAvatarUploader();
    public GJobQueue getJobQueue();
    public GCorrectedTime getCorrectedTime();
    public GMessageCenter getMessageCenter();
    public GNotificationCenter getNotificationCenter();
    public GSearchEngine getSearchEngine();
    /**
     * GServerPost.start also needs a config primitive besides this object.
     */
    public GServerPost getServerPost();
    public GTicketProtocol getTicketProtocol();
    
    // location sharing
    /** @skip */ public boolean isSharing();
    /** @skip */ public void addLocation(GLocation location);
    /** @skip */ public void declineLocation(GLocation location);
    /** @skip */ public boolean okToPost();
    /** @skip */ public void setBuildName(String buildName);
    /** @skip */ public void startStopLocation();
    /** @skip */ public boolean isSharingSiblings();
    
    /** @skip */ public String getMotdUrl();
    
    /** @skip */ public void onLowMemory();
}
