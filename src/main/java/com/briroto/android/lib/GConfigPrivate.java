package com.briroto.android.lib;

import com.briroto.android.api.GConfig;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GContextHolder;

/**
 * Configurator updates.
 */
public interface GConfigPrivate extends GConfig
{
    /**
     * Besides the storage prefix, load takes the same base URL and API key that GBrirotoPartner
     * later exposes.
     */
    void load(GContextHolder contextHolder, String prefix, String defaultBaseUrl, String defaultApiKey);

    /**
     * stop takes no arguments, so anything start gets from the Briroto object must be reachable
     * without it.
     */
    void start(GBrirotoPrivate briroto);
    void stop();

    // Registration.
    void saveRegistrationToken(String registrationToken);
    public String getRegistrationToken();

    // Viewer support.
    void setViewerToken(String viewerToken);
    String getViewerToken();

    // Server post rate.
    void setPostRatePeriod(int post_rate);
    /**
     * The post-rate setter takes an int, but the rate getter returns a long.
     */
    public long getGetRate();

    // Logging
    public long getDebugLevel();
    public long getFileLevel();
    public String getLogUrl();

    // Maximum ticket duration to send.
    void setMaximumTicketDuration(int maximum_ticket_duration);

    // Communication.
    public boolean isServerSupported(String base_url);
    void setSupportedServers(GPrimitive supported_servers);

    // Flag telling whether a ticket was sent.
    /** @skip */ void setTicketSent(boolean ticketSent);
    public boolean hasTicketBeenSent();

    // Access token support.
    void saveAccessToken(String token, long reregister_time);
    void forgetAccessToken();
    String getAccessToken();

    // Standalone support.
    void setStandalone(boolean standalone);
    public boolean isStandalone();

    //  Determine if this is the first launch.
    public boolean isFirstLaunch();

    // Multiple identity support.
    public GPrimitive getCurrentAccount();
    public GPrimitive getAccounts();
    /**
     * There are two lookups: by type alone, or by type plus id, which also needs a context holder.
     */
    public GPrimitive getAccount(String account_type);
    public GPrimitive getAccount(GContextHolder contextHolder, String account_type, String account_id);
    public void saveAccount(String account_type, String account_id, String account_key, String account_name);
    public void saveCurrentAccount(String account_type, String account_id);
    public void wipeAccounts();
    public boolean areAccountsLinked();
    public void setAccountsLinked(boolean linked);

    public String getMotdContext();
    /**
     * The last message id is saved together with the context, but getMotdContext hands back only
     * the string.
     */
    public void saveMotdContext(long lastMessageId, String motdContext);

    public long getMotdLastRequest();
}
