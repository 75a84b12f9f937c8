/*
 * A writable, persistable ticket. It adds setters for fields the public GTicket reads, a link to
 * the Briroto object and to a GTicketParent (GHistoryManagerPrivate is one), and a property table
 * keyed by long type ids. It also has tick-driven state updates. GTicketProtocol builds the
 * GPrimitive properties that are stored through setProperty with the same long key and encoding.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GAppProfile;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GTravelMode;
import com.briroto.android.core.GPersistable;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.core.GRegion;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * GTicket interface updates.
 */
public interface GTicketPrivate extends GTicket, GPersistable
{
    /**
     * The id is settable so that the ticket can be filled in after it is created.
     */
    public void setId(String id);

    /** @skip */ public void setBriroto(GBrirotoPrivate briroto, GTicketParent parent);
    /** @skip */ public GTicketParent getParent();

    /** @skip */ public void setTravelMode(GTravelMode mode);

    public String generateUri();
    /**
     * Raw getters such as isCompletedRaw, getDurationRaw and getEtaRaw sit beside the public
     * getters.
     */
    public boolean isCompletedRaw();
    public GRegion getXoaRegion();
    /**
     * The Xoa region is a GRegion that is both read and written here.
     */
    public void setXoaRegion(GRegion region);

    /**
     * Takes the ETA time as an int, the distance as a long and the timestamp as a long, plus an
     * int arrived value and a route track.
     */
    public void updateEta(int etaTime, long etaDist, long etaTs, int arrived, GTrack result_ticket_route);

    public GBrirotoPrivate getBriroto();
    public void setActive(boolean active);
    public void setStartTime(long start_time);
    /**
     * Takes an internal flag beside the time.
     */
    public void setExpireTime(long expire_time, boolean internal);
    public void setCompleted();
    public void setOwner(GAppProfile owner);
    /** @skip */ public void setDuration(int duration);
    public void setDestination(GPlace place);
    public void setRequestCode(String code);
    /**
     * Adds the public GInvite type, while removeInvite takes a state_update flag.
     */
    public void addInviteCore(GInvite invite);
    public void removeInvite(GInvite glympsee, boolean state_update);
    /** @skip */ public void removeAllInvites();
    /** @skip */ public void setMessage(String message);
    /** @skip */ public void setName(String name);
    /** @skip */ public void setCode(String code);
    /** @skip */ public void setMine(boolean mine);
    /** @skip */ public void setProperty(long key, String encoding, GPrimitive property);
    /** @skip */ public void clearProperty(long key, String encoding);
    /** @skip */ public void setProperties(Hashtable<Long, GPrimitive> properties);
    /** @skip */ public void setRoute(GTrack route);
    /** @skip */ public void setSource(String source);
    /** @skip */ public void setEtaTs(long etaTs);
    /** @skip */ public boolean setState(int state);
    /** @skip */ public void setStandalone(boolean standalone);
    /** @skip */ public void setNext(long next);

    /** @skip */ public void merge(GTicketPrivate otherTicket, GBrirotoPrivate briroto, boolean active, boolean received);

    /**
     * Each update returns a boolean, except updateTravelMode.
     */
    public boolean updateWatchingState();
    public void updateTravelMode(GTravelMode mode);
    /**
     * Takes the same long tick argument as GHistoryManagerPrivate.updateState.
     */
    public boolean updateState(long tick);

    /** @skip */ public Enumeration<Long> getPartners();
    /** @skip */ public GPrimitive getPartner(Long type);
    /** @skip */ public Hashtable<Long, GPrimitive> getProperties();
    /** @skip */ public void setEta(long eta, long created);

    /** @skip */ public int getDurationRaw();
    /** @skip */ public long getEtaRaw();
    /** @skip */ public long getEtaTs();

    /** @skip */ public String getName();
    /** @skip */ public boolean isStandalone();
    /** @skip */ public long getNext();
    /** @skip */ public String getRequestCode();
    /** @skip */ public String getSource();
}
