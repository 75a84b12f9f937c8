/*
 * Declares the root object's lifecycle (start, stop, setActive) and a getter for each sub-manager.
 * It also declares the ticket, invite-code and SMS entry points. The manager getters are the route
 * to users, groups, history, network, battery and configuration.
 */
package com.briroto.android.api;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GHandler;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GSmsProvider;

/**
 * The location-sharing platform object that BrirotoFactory.createBriroto returns.
 */
public interface GBriroto extends GEventSink
{
    public void start();
    public void stop();
    public boolean isStarted();
    public int setActive(boolean active);
    public boolean isActive();
    public long getTime();

    /**
     * Several of the returned managers are event sinks themselves, so listeners can be added to
     * them directly.
     */
    public GConfig getConfig();
    public GUserManager getUserManager();
    public GHistoryManager getHistoryManager();
    public GGroupManager getGroupManager();
    public GNetworkManager getNetworkManager();
    public GBatteryManager getBatteryManager();
    public GLocationManager getLocationManager();
    public GLinkedAccountsManager getLinkedAccountsManager();
    public GSocialManager getSocialManager();
    public GHandler getHandler();
    public GSmsProvider getSmsProvider();

    public boolean sendTicket(GTicket ticket);
    public GTicket viewTicket(GUserTicket userTicket);
    /**
     * The second overload also takes the GInvite that the decoded code relates to.
     */
    public GEventSink decodeInvite(String code, int flags);
    public GEventSink decodeInvite(String code, int flags, GInvite invite);
    /**
     * Scans free text and returns the invite codes found in it.
     */
    public GArray<String> extractInviteCodes(String text);
    public boolean openUrl(String url, int flags, GInvite invite);
    public GImage createInviteSnapshot(String code, GPrimitive brirotoPoint, GPrimitive positionPoint);

    /**
     * Account sharing, sibling tickets, SMS send mode and history restore are platform-wide
     * switches.
     */
    public void enableAccountSharing(boolean enable);
    public boolean isAccountSharingEnabled();
    public boolean areSiblingTicketsAllowed();
    public String getBrand();
    public int canDeviceSendSms();
    public int getSmsSendMode();
    public void setSmsSendMode(int mode);
    public void setRestoreHistory(boolean restore);
    public boolean isHistoryRestored();
}
