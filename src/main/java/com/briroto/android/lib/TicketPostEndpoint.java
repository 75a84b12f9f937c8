/*
 * Builds the view request for a ticket of another user, parses the answer with
 * TicketResponseHandler and folds the parsed ticket into the viewed one. The constructor runs
 * cancel, which drops any parser and sets a new response holder, so each use starts with no parsed
 * data. createParser must run before process for anything to be applied. process then updates the
 * sender's nickname and last location, and raises a data event when the answer carried ticket
 * data.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GLocation;
import com.briroto.android.hal.GLinkedList;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonHandlerStack;

/**
 * Fetches what is new on a ticket this device views (invites/CODE/view?next=N): locations since
 * the cursor, the sender's data and properties. The result goes into the viewed ticket and its
 * sender.
 */
class TicketPostEndpoint extends ApiRequest implements TicketViewEndpoint
{
    public TicketPostEndpoint(GBrirotoPrivate briroto, GUserPrivate user, GTicketPrivate ticket, boolean active, boolean incognito)
    {
        _briroto = briroto;
        _user = user;
        _ticket = ticket;
        _active = active;
        _incognito = incognito;
        cancel();
    }

    public boolean url(StringBuilder builder)
    {
        builder.append("invites/");
        builder.append(Helpers.urlEncode(_ticket.getCode()));
        builder.append("/view?next=");
        // The ticket's cursor asks only for data after the previous fetch; merge moves it forward.
        builder.append(_ticket.getNext());
        if (_active)
        {
            builder.append("&active=true");
        }
        if (_incognito)
        {
            builder.append("&incognito=true");
        }
        return true;
    }

    public GJsonHandler createParser(GJsonHandlerStack handlerStack, int depth)
    {
        _parser = new TicketResponseHandler(handlerStack, depth);
        return _parser;
    }

    /**
     * Hook for subclasses that also act on a group; true means the answer needs nothing more.
     */
    protected boolean removeFromGroup()
    {
        return false;
    }

    public boolean process()
    {
        // A non-ok result or a missing parser applies nothing and returns false.
        if (!responseHandler.result.equals("ok") || (null == _parser))
        {
            return false;
        }
        if (removeFromGroup())
        {
            return true;
        }
        String nickname = _parser.user.getNickname();
        if (_parser.hasName && !Helpers.safeEquals(nickname, _user.getNickname()))
        {
            _user.setNicknameCore(nickname);
        }
        // received=true merges the track points. The current active state is passed, so merge can
        // keep an active ticket active but cannot activate one.
        _ticket.merge(_parser.ticket, _briroto, _ticket.isActive(), true);
        GLinkedList<GLocation> points = ((GTrackPrivate)_parser.ticket.getTrack()).getLocationsRaw();
        // The sender's location becomes the newest point of the parsed answer, not of the merged
        // track.
        if (!points.isEmpty())
        {
            _user.setLocation(points.getLast());
        }
        // The data-updated event (0x4000) fires when the answer carried a message, a destination,
        // an ETA or data rows.
        if (_parser.hasMessage || _parser.hasDestination || _parser.hasEta || !_parser.dataRows.isEmpty())
        {
            _ticket.eventsOccurred(_briroto, 4, 0x4000, _ticket);
        }
        // Recomputed last, since merge may just have expired the ticket.
        _ticket.updateWatchingState();
        return true;
    }

    public void cancel()
    {
        _parser = null;
        responseHandler = new TicketViewResponse(this, 2);
    }

    private final GBrirotoPrivate _briroto;
    private final GUserPrivate _user;
    private final GTicketPrivate _ticket;
    private final boolean _active;
    private final boolean _incognito;
    private TicketResponseHandler _parser;
}
