/*
 * Pushed on the JSON handler stack for one ticket object, it fills a new TicketImpl as parse
 * events arrive and pops itself when that object closes at depth 1. Some state carries over
 * between events: the last pair name, the name of the current depth-2 object and array, and an
 * invite being built at depth 3. Depth-1 primitives set ticket fields. A depth-2 "destination"
 * object becomes a PlaceImpl when it closes. Each depth-3 object inside the "invites" array
 * becomes an Invite, which is added to the ticket when it closes. The "updated" value goes into
 * updateTime rather than into the ticket.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.GJsonPrimitive;
import com.briroto.android.lib.json.JsonHandlerBasic;

/**
 * Parses one ticket of users/self/tickets: id, code, mine, start_time, end_time, duration,
 * message, updated, a "destination" object and "invites" objects (type, name, address, code,
 * url, status, created, viewers, viewing).
 */
class TicketEntryHandler extends JsonHandlerBasic
{
    public TicketEntryHandler(GJsonHandlerStack handlerStack)
    {
        _handlerStack = handlerStack;
        ticket = new TicketImpl(false);
    }

    @Override
    public boolean startPair(int depth, String name)
    {
        // Remembered so that the next startObject, startArray or primitive knows which key it
        // belongs to.
        _pairName = name;
        return true;
    }

    @Override
    public boolean startObject(int depth)
    {
        if (2 == depth)
        {
            _object = _pairName;
            // Reset here, so a destination without lat or lng gives a place with NaN for the
            // missing value and a null name.
            _lat = Double.NaN;
            _lng = Double.NaN;
            _name = null;
        }
        else if ((3 == depth) && "invites".equals(_arrayName))
        {
            _invite = new Invite();
        }
        return true;
    }

    @Override
    public boolean startArray(int depth)
    {
        if (2 == depth)
        {
            // Arrays are tracked only at depth 2, so the "invites" match covers only an array that
            // belongs directly to the ticket.
            _arrayName = _pairName;
        }
        return true;
    }

    @Override
    public boolean endArray(int depth)
    {
        if (2 == depth)
        {
            _arrayName = null;
        }
        return true;
    }

    @Override
    public boolean endObject(int depth)
    {
        if (1 == depth)
        {
            // Closing the ticket object hands control back to the handler below this one on the
            // stack.
            _handlerStack.popHandler();
        }
        else if ((2 == depth) && "destination".equals(_object))
        {
            ticket.setDestination(new PlaceImpl(_lat, _lng, _name));
            _object = null;
        }
        else if ((3 == depth) && (null != _invite))
        {
            // The invite gets whatever id the ticket holds at this point. It matches the ticket's
            // own id only if "id" came before "invites" in the object.
            _invite.setTicketId(ticket.getId());
            ticket.addInviteCore(_invite);
            _invite = null;
        }
        return true;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        if (1 == depth)
        {
            ticketField(value);
        }
        else if ((2 == depth) && "destination".equals(_object))
        {
            // Keys of the destination other than lat, lng and name are ignored.
            if (_pairName.equals("lat"))
            {
                _lat = value.getDouble();
            }
            else if (_pairName.equals("lng"))
            {
                _lng = value.getDouble();
            }
            else if (_pairName.equals("name"))
            {
                _name = value.ownString(false);
            }
        }
        else if ((3 == depth) && (null != _invite))
        {
            inviteField(value);
        }
        return true;
    }

    private void ticketField(GJsonPrimitive value)
    {
        if (_pairName.equals("id"))
        {
            ticket.setId(value.ownString(true));
        }
        else if (_pairName.equals("code"))
        {
            // A code that fails cleanup, for example one with fewer than 6 valid characters or a
            // letter outside the alphabet, is stored as null.
            ticket.setCode(TicketCode.cleanupInviteCode(value.ownString(true)));
        }
        else if (_pairName.equals("mine"))
        {
            ticket.setMine(value.getBool());
        }
        else if (_pairName.equals("start_time"))
        {
            ticket.setStartTime(value.getLong());
        }
        else if (_pairName.equals("end_time"))
        {
            ticket.setExpireTime(value.getLong(), true);
        }
        else if (_pairName.equals("duration"))
        {
            // The long is narrowed to int, so a value beyond the int range keeps only its low 32
            // bits.
            ticket.setDuration((int)value.getLong());
        }
        else if (_pairName.equals("message"))
        {
            ticket.setMessage(value.ownString(false));
        }
        else if (_pairName.equals("active"))
        {
            ticket.setActive(value.getBool());
        }
        else if (_pairName.equals("updated"))
        {
            updateTime = value.getLong();
        }
    }

    private void inviteField(GJsonPrimitive value)
    {
        if (_pairName.equals("type"))
        {
            _invite.setType(Invite.typeStringToEnum(value.ownString(true)));
        }
        else if (_pairName.equals("name"))
        {
            _invite.setName(value.ownString(false));
        }
        else if (_pairName.equals("address"))
        {
            _invite.setAddress(value.ownString(false));
        }
        else if (_pairName.equals("code"))
        {
            // Invite codes are cleaned the same way as the ticket code, so a code that fails
            // cleanup becomes null.
            _invite.setCode(TicketCode.cleanupInviteCode(value.ownString(true)));
        }
        else if (_pairName.equals("url"))
        {
            _invite.setUrl(value.ownString(true));
        }
        else if (_pairName.equals("status"))
        {
            _invite.setState(Invite.stateStringToEnum(value.getString(true)));
        }
        else if (_pairName.equals("created"))
        {
            _invite.setCreatedTime(value.getLong());
        }
        else if (_pairName.equals("viewers"))
        {
            _invite.setViewers((int)value.getLong());
        }
        else if (_pairName.equals("viewing"))
        {
            _invite.setViewing((int)value.getLong());
        }
    }

    /**
     * The ticket being built, readable once its object has closed.
     */
    public GTicketPrivate ticket;
    /**
     * Taken from "updated" and left at 0 when the ticket has no such field.
     */
    public long updateTime;
    private final GJsonHandlerStack _handlerStack;
    /**
     * Starts empty rather than null, so the equals calls on it work even before any pair has
     * started.
     */
    private String _pairName = Helpers.emptyString();
    private String _object;
    private String _arrayName;
    private Invite _invite;
    private double _lat;
    private double _lng;
    private String _name;
}
