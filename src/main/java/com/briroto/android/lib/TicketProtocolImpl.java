/*
 * Maps each ticket action to a server endpoint and hands it to the server post through invoke.
 * start must run before anything is sent, since invoke and several methods read _briroto, and stop
 * clears it. Data changes are stored on the ticket with setProperty and sent as a one-row
 * append_data array built by prepareProperty. Other changes go out as named TicketUpdateEndpoint
 * actions with an optional JSON body.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GTravelMode;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

/**
 * Turns changes of tickets into server endpoints. Ticket data travels as property rows
 * {"t": time, "n": name, "e": encoding, "v": value}; the numeric property types become the
 * names.
 */
class TicketProtocolImpl implements GTicketProtocol
{
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    public void stop()
    {
        _briroto = null;
    }

    public void ownTicket(GTicketPrivate ticket)
    {
        TicketCreateEndpoint endpoint = new TicketCreateEndpoint(_briroto, ticket);
        invoke(endpoint);
        HistoryManagerImpl history = (HistoryManagerImpl)_briroto.getHistoryManager();
        // The cancel task is posted only when the history manager's cancellation timer is on,
        // using its timeout, after the create request is queued. The manager has to be a
        // HistoryManagerImpl for the cast.
        if (history.isCancellationTimerEnabled())
        {
            _briroto.getHandlerManager().postDelayed(new TicketCancelTask(endpoint, ticket), history.getCancellationTimeout());
        }
    }

    public void expireTicket(GTicketPrivate ticket)
    {
        invoke(new TicketUpdateEndpoint(ticket, Helpers.staticString("expire"), null));
    }

    /**
     * fields lists the changed fields ("end_time,message,destination,").
     */
    public void updateTicket(GTicket ticket, String fields, GPlace destination)
    {
        GTicketPrivate priv = (GTicketPrivate)ticket;
        GPrimitive body = new Primitive(GPrimitive.OBJECT);
        // The comma list is tested with contains, so "end_time," and "end_time" both match; an
        // empty list gives an empty body.
        if (fields.contains("end_time"))
        {
            body.put(Helpers.staticString("end_time"), ticket.getExpireTime());
        }
        // The message is added only for a TicketImpl.
        if (fields.contains("message") && (priv instanceof TicketImpl))
        {
            body.put(Helpers.staticString("message"), ((TicketImpl)priv).getMessage());
        }
        if (fields.contains("destination") && (null != destination))
        {
            body.put(Helpers.staticString("destination"), placeValue(destination));
        }
        invoke(new TicketUpdateEndpoint(priv, Helpers.staticString("update"), JsonSerializer.toString(body)));
    }

    public void updateTicket(GTicketPrivate ticket)
    {
        updateTicket(ticket, "end_time,message,destination", ticket.getDestination());
    }

    public void refreshTicket(GTicketPrivate ticket, boolean group)
    {
        // Own tickets refresh through a history sync. Viewed tickets whose parent is a user get a
        // view request, marked active unless they are part of a group. Any other ticket is not
        // refreshed.
        if (ticket.isMine())
        {
            ((GHistoryManagerPrivate)_briroto.getHistoryManager()).syncRefresh();
        }
        else if (ticket.getParent() instanceof GUserPrivate)
        {
            invoke(new TicketPostEndpoint(_briroto, (GUserPrivate)ticket.getParent(), ticket, !group,
                    _briroto.getServerPost().isIncognitoEnabled()));
        }
    }

    public void appendCompleted(GTicketPrivate ticket)
    {
        if (ticket.isMine() && !Helpers.isEmpty(ticket.getId()))
        {
            invoke(new TicketUpdateEndpoint(ticket, Helpers.staticString("complete"), null));
        }
    }

    /**
     * viewer: this device stops viewing someone's ticket; else the own ticket is cleared from the
     * history on the server.
     */
    public void clearTicket(GTicket ticket, boolean viewer, boolean group)
    {
        GTicketPrivate priv = (GTicketPrivate)ticket;
        if (viewer)
        {
            // Stopping viewing drops the ticket's listeners and sends nothing to the server.
            CommonSink.removeAllListeners(ticket);
        }
        else if (!Helpers.isEmpty(priv.getId()))
        {
            invoke(new TicketUpdateEndpoint(priv, Helpers.staticString("clear"), null));
        }
    }

    public void deleteTicket(GTicket ticket)
    {
        invoke(new TicketUpdateEndpoint((GTicketPrivate)ticket, Helpers.staticString("delete"), null));
    }

    public void refreshInvites()
    {
        invoke(new InvitesRequest(_briroto));
    }

    /**
     * Sends the invite's visibility again.
     */
    public void updateInvite(GInvite invite)
    {
        GInvitePrivate priv = (GInvitePrivate)invite;
        // The ticket is found by the invite's ticket id; with no match, nothing is sent.
        GTicketPrivate ticket = (GTicketPrivate)_briroto.getHistoryManager().findTicketByTicketId(priv.getTicketId());
        if (null != ticket)
        {
            GPrimitive body = new Primitive(GPrimitive.OBJECT);
            body.put(Helpers.staticString("code"), invite.getCode());
            body.put(Helpers.staticString("visible"), invite.isVisible());
            invoke(new TicketUpdateEndpoint(ticket, Helpers.staticString("update_invite"), JsonSerializer.toString(body)));
        }
    }

    public void addInvite(GTicketPrivate ticket, GInvitePrivate invite)
    {
        // The brand is applied to the invite before the request is built.
        invite.applyBrand(_briroto.getBrand());
        invoke(new RequestTicketEndpoint(_briroto, ticket, invite));
    }

    public void updateTicketEta(GTicket ticket, int duration, long eta, long etaTs, int distance, GTrack route)
    {
        GTicketPrivate priv = (GTicketPrivate)ticket;
        // The ticket is updated locally first with arrived=0, so updateEta never expires it from
        // here. The ETA and the remaining duration then go out as an ETA data row.
        priv.updateEta(duration, distance, etaTs, 0, route);
        appendData(priv, TYPE_ETA, null, prepareEtaProperty(TYPE_ETA, eta, duration));
    }

    public void updateTravelMode(GTicketPrivate ticket, GTravelMode mode)
    {
        appendData(ticket, TYPE_TRAVEL_MODE, null, prepareTravelModeProperty(TYPE_TRAVEL_MODE, mode));
    }

    public void deleteInvite(GTicketPrivate ticket, GInvitePrivate invite)
    {
        invoke(new InviteDeleteRequest(_briroto, ticket, invite));
    }

    public void appendData(GTicketPrivate ticket, long type, String encoding, GPrimitive data)
    {
        // The value is stored on the ticket before the request is queued. The partner encoding
        // also files it under partners.
        ticket.setProperty(type, encoding, data);
        GPrimitive rows = new Primitive(GPrimitive.ARRAY);
        // The row carries the library's current time.
        rows.put(prepareProperty(type, _briroto.getTime(), encoding, data));
        invoke(new TicketUpdateEndpoint(ticket, Helpers.staticString("append_data"), JsonSerializer.toString(rows)));
    }

    public GPrimitive prepareProperty(long type, long created, String encoding, GPrimitive data)
    {
        GPrimitive row = new Primitive(GPrimitive.OBJECT);
        row.put(Helpers.staticString("t"), created);
        row.put(Helpers.staticString("n"), Helpers.toString(type));
        if (null != encoding)
        {
            row.put(Helpers.staticString("e"), encoding);
        }
        row.put(Helpers.staticString("v"), data);
        return row;
    }

    public GPrimitive preparePlaceProperty(long type, GPlace place)
    {
        return placeValue(place);
    }

    public GPrimitive prepareEtaProperty(long type, long eta, long remaining)
    {
        GPrimitive value = new Primitive(GPrimitive.OBJECT);
        value.put(Helpers.staticString("eta"), eta);
        value.put(Helpers.staticString("remaining"), remaining);
        return value;
    }

    public GPrimitive prepareTravelModeProperty(long type, GTravelMode travelMode)
    {
        // For a null mode, String.valueOf gives the text "null".
        return new Primitive(String.valueOf(travelMode));
    }

    public GPrimitive prepareRouteProperty(long type, GTrack track)
    {
        GPrimitive value = new Primitive(GPrimitive.OBJECT);
        // A track that is not a GTrackPrivate yields an empty object.
        if (track instanceof GTrackPrivate)
        {
            ((GTrackPrivate)track).encode(value, 0);
        }
        return value;
    }

    public GPrimitive prepareMessageProperty(long type, String message)
    {
        return new Primitive(message);
    }

    private static GPrimitive placeValue(GPlace place)
    {
        GPrimitive value = new Primitive(GPrimitive.OBJECT);
        value.put(Helpers.staticString("lat"), new Primitive(place.getLatitude()));
        value.put(Helpers.staticString("lng"), new Primitive(place.getLongitude()));
        // The name key is written only for a GPlacePrivate with a non-null name.
        if ((place instanceof GPlacePrivate) && (null != ((GPlacePrivate)place).getName()))
        {
            value.put(Helpers.staticString("name"), ((GPlacePrivate)place).getName());
        }
        return value;
    }

    private void invoke(GApiEndpoint endpoint)
    {
        _briroto.getServerPost().invokeEndpoint(endpoint, true);
    }

    /**
     * Property types used for the ETA and travel mode data rows.
     */
    private static final long TYPE_ETA = 3;
    private static final long TYPE_TRAVEL_MODE = 4;
    private GBrirotoPrivate _briroto;
}
