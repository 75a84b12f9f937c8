/*
 * Posting channel to the server. After start with the Briroto object and a config primitive, it
 * gathers locations, each with a long owner, and counted events. It reports an int authentication
 * state, invokes or cancels API endpoints, and runs posts. It also holds settings for post rate,
 * incognito, SSL and offline mode.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;

public interface GServerPost extends GCommon
{
    /**
     * Besides the Briroto object, start takes a config primitive.
     */
    public void start(GBrirotoPrivate briroto, GPrimitive config);
    public void stop();
    
    /**
     * isPosting and setActive give callers the channel's current state and an on/off switch.
     */
    public boolean isPosting();
    public void setActive(boolean active);    
    
    //--------------------------------------------------------------
    // Location posting
    //--------------------------------------------------------------
    public boolean haveDataToPost();
    /**
     * Locations have their own check, separate from haveDataToPost.
     */
    public boolean haveLocationsToPost();

    /**
     * rememberEvents takes a count and sendEvents takes none, so the counted events are held until
     * sendEvents is called.
     */
    public void rememberEvents(int count);
    public void sendEvents();
    /**
     * Each location arrives with a long owner value.
     */
    public void addLocation(long owner, GLocation location);
    
    //--------------------------------------------------------------
    // User authentication
    //--------------------------------------------------------------
    public int getAuthState();
    /**
     * Authentication is started here and its progress is read through getAuthState as an int.
     */
    public void authenticate();
    
    //--------------------------------------------------------------
    // User account/access
    //--------------------------------------------------------------
    public String getAccessToken();
    
    //--------------------------------------------------------------
    // Communication
    //--------------------------------------------------------------
    public void invokeEndpoint(GApiEndpoint endpoint, boolean doPost);
    /**
     * Cancelling takes an HTTP-style status code and removing does not; both report through a
     * boolean.
     */
    public boolean cancelEndpoint(GApiEndpoint endpoint, int statusCode);
    public boolean removeEndpoint(GApiEndpoint endpoint);
    /**
     * One overload takes an error count and the other takes no argument.
     */
    public void doPost(int errorCount);
    public void doPost();
    
    /**
     * The rate is set as an int here and read back through getPostRate.
     */
    public void setServerPostRate(int rate);
    
    public int getPostRate();
    /**
     * The base URL and auth URL are read here, while GBrirotoPartner also exposes a base URL.
     */
    public String getBaseUrl();
    /**
     * The auth URL and user agent are exposed next to the base URL.
     */
    public String getAuthUrl();
    public String getUserAgent();
    
    //--------------------------------------------------------------
    // Setters/getters
    //--------------------------------------------------------------
    public void enableIncognito(boolean incognito);
    /**
     * Each toggle is paired with a getter, except offline mode, which is only set.
     */
    public boolean isIncognitoEnabled();

    public void enableSsl(boolean ssl);
    public boolean isSslEnabled();
    
    public void setOfflineMode(boolean offline);
    
    /**
     * Reports whether the location upload was only partly done.
     */
    public boolean areLocationsPartiallyUploaded();
}
