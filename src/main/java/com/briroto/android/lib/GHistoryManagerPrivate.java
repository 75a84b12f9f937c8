package com.briroto.android.lib;

import com.briroto.android.api.GHistoryManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GPrimitive;

import java.util.Hashtable;

/**
 * History Manager interface updates.
 */
public interface GHistoryManagerPrivate extends GHistoryManager, GTicketParent
{
    /**
     * Extends GTicketParent, so this manager can be given as the parent in
     * GTicketPrivate.setBriroto.
     */
    public void start(GBrirotoPrivate briroto);
    public void stop();
        
    /** @skip */ public boolean sendTicket(GTicket ticket);
    /** @skip */ public void sendTicketPhase2(GTicketPrivate ticket, int flags, Hashtable<Long, GPrimitive> properties);

    /**
     * Activity is judged against a duration passed in, not only against the ticket.
     */
    public boolean isActive(GTicket ticket, long duration);
    /** @skip */ public void setActive(boolean active);
    /** @skip */ public void updateState(long tick);
    /** @skip */ public void clearLatestExpireTime();

    /**
     * This only reads the high post rate. GConfigPrivate.setPostRatePeriod changes the rate
     * period.
     */
    public boolean isHighPostRateOn();
    
    /** @skip */ public void syncFresh();
    /** @skip */ public void syncRefresh();
    /** @skip */ public void syncedWithServer(TicketList list);
    
    /** @skip */ public void addTicket(GTicketPrivate ticket);
    /** @skip */ public void removeTicket(GTicketPrivate ticket);
    /** @skip */ public void setLastViewTime(long lastViewTime, boolean force);
    
    /** @skip */ public void completeTicket(GTicketPrivate ticket);
    /** @skip */ public void completePending();    
}
