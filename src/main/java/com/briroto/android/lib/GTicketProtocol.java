/*
 * Ticket and invite operations aimed at the server, each taking one ticket or invite. The prepare
 * methods build GPrimitive properties from a long type and a value. appendData takes the same
 * type, encoding and data values as prepareProperty, and those match the key and encoding of
 * GTicketPrivate.setProperty.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GTravelMode;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;

public interface GTicketProtocol extends GCommon
{
    /**
     * Calls sit between start, which takes the Briroto object, and stop.
     */
    public void start(GBrirotoPrivate briroto);
    public void stop();

    public void ownTicket(GTicketPrivate ticket);
    public void expireTicket(GTicketPrivate ticket);
    /**
     * This overload takes the public ticket with a fields string and a destination, while the one
     * below takes only a private ticket.
     */
    public void updateTicket(GTicket ticket, String fields, GPlace destination);
    public void refreshTicket(GTicketPrivate ticket, boolean group);
    public void appendCompleted(GTicketPrivate ticket);
    /**
     * Takes two flags, viewer and group.
     */
    public void clearTicket(GTicket ticket, boolean viewer, boolean group);
    public void deleteTicket(GTicket ticket);

    public void updateTicket(GTicketPrivate ticket);
    public void refreshInvites();
    public void updateInvite(GInvite invite);
    public void addInvite(GTicketPrivate ticket, GInvitePrivate invite);
    /**
     * The order and types differ from GTicketPrivate.updateEta: here duration is int, eta and
     * etaTs are long, and distance is int.
     */
    public void updateTicketEta(GTicket ticket, int duration, long eta, long etaTs, int distance, GTrack route);
    public void updateTravelMode(GTicketPrivate ticket, GTravelMode mode);
    public void deleteInvite(GTicketPrivate ticket, GInvitePrivate invite);

    public void appendData(GTicketPrivate ticket, long type, String encoding, GPrimitive data);

    /**
     * Only this builder also takes a created time next to the type.
     */
    public GPrimitive prepareProperty(long type, long created, String encoding, GPrimitive data);
    public GPrimitive preparePlaceProperty(long type, GPlace place);
    public GPrimitive prepareEtaProperty(long type, long eta, long remaining);
    public GPrimitive prepareTravelModeProperty(long type, GTravelMode travelMode);
    public GPrimitive prepareRouteProperty(long type, GTrack track);
    public GPrimitive prepareMessageProperty(long type, String message);
}
