/*
 * Streams one array of ticket rows and rebuilds each row's "v" value, however deeply nested, into
 * Primitive objects, then hands finished rows to the parent TicketResponseHandler. The parser
 * calls the start, pair, primitive and end callbacks in document order. Depth 1 is the array and
 * depth 2 a row; any deeper object or array is a container kept on the _open stack. At the end of
 * each row, commit stores the row and, for a properties array, maps known names onto the parent's
 * user and ticket and sets its has-flags. The handler pops itself off the stack when the array
 * ends.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.GJsonPrimitive;
import com.briroto.android.lib.json.JsonHandlerBasic;

/**
 * Parses a "data" or "properties" array of a ticket answer: rows {"t": time, "n": name,
 * "v": value}. Each row is kept on the parent; the sender's properties (name, avatar, message,
 * destination, start_time, end_time, eta, route, owner) also go into its user and ticket.
 */
class InvitePin extends JsonHandlerBasic
{
    public InvitePin(GJsonHandlerStack handlerStack, TicketResponseHandler parent)
    {
        _handlerStack = handlerStack;
        _parent = parent;
    }

    @Override
    public boolean startObject(int depth)
    {
        // A row opens: its fields and any containers left from the previous row are reset, so a
        // row without "t" gets time 0.
        if (2 == depth)
        {
            _time = 0;
            _name = null;
            _value = null;
            _open.removeAllElements();
        }
        else
        {
            // A nested object is first placed where the parser stands, then becomes the target of
            // the pairs that follow.
            open(new Primitive(GPrimitive.OBJECT));
        }
        return true;
    }

    @Override
    public boolean startArray(int depth)
    {
        // The row array itself, at depth 1, carries no value and is not opened.
        if (depth > 1)
        {
            open(new Primitive(GPrimitive.ARRAY));
        }
        return true;
    }

    @Override
    public boolean endObject(int depth)
    {
        // The end of a row commits it; the end of a nested object only closes it.
        if (2 == depth)
        {
            commit();
        }
        else
        {
            close();
        }
        return true;
    }

    @Override
    public boolean endArray(int depth)
    {
        // Closing the row array hands control back to the previous handler.
        if (1 == depth)
        {
            _handlerStack.popHandler();
        }
        else
        {
            close();
        }
        return true;
    }

    @Override
    public boolean startPair(int depth, String name)
    {
        _pairName = name;
        return true;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        // At row depth, "t" and "n" fill the row's time and name; every other primitive, including
        // those inside nested containers, goes through add.
        if ((2 == depth) && _pairName.equals("t"))
        {
            _time = value.getLong();
        }
        else if ((2 == depth) && _pairName.equals("n"))
        {
            _name = value.ownString(true);
        }
        else
        {
            add(toPrimitive(value));
        }
        return true;
    }

    private static GPrimitive toPrimitive(GJsonPrimitive value)
    {
        switch (value.getType())
        {
            case GPrimitive.LONG:
                return new Primitive(value.getLong());
            case GPrimitive.DOUBLE:
                return new Primitive(value.getDouble());
            case GPrimitive.BOOL:
                return new Primitive(value.getBool());
            case GPrimitive.STRING:
                return new Primitive(value.ownString(true));
            default:
                // Types without a case here, such as a JSON null, become a string primitive
                // holding null.
                return new Primitive((String)null);
        }
    }

    private void open(GPrimitive container)
    {
        add(container);
        _open.addElement(container);
    }

    private void close()
    {
        if (!_open.isEmpty())
        {
            _open.removeElementAt(_open.size() - 1);
        }
    }

    /**
     * Puts a value where the parser stands: the row's "v", or into the open object or array.
     */
    private void add(GPrimitive value)
    {
        // With nothing open, only the value of a "v" pair is kept and other top-level pairs are
        // dropped. For {"n":"destination","v":{"lat":1,"lng":2,"name":"x"}}, the object becomes
        // _value and is opened, then its three pairs are put into it.
        if (_open.isEmpty())
        {
            if ("v".equals(_pairName))
            {
                _value = value;
            }
            return;
        }
        GPrimitive container = _open.lastElement();
        // Arrays take values in order; objects take them under the current pair name.
        if (GPrimitive.ARRAY == container.type())
        {
            container.put(value);
        }
        else
        {
            container.put(_pairName, value);
        }
    }

    private void commit()
    {
        // A row without a name or a value is skipped entirely.
        if ((null == _name) || (null == _value))
        {
            return;
        }
        UserDataValue row = new UserDataValue(_time, 0, _name, _value);
        // Rows of a data array are only stored; only a properties array also updates the user and
        // the ticket.
        if (!_parent.isProperties)
        {
            _parent.dataRows.addElement(row);
            return;
        }
        _parent.propertyRows.addElement(row);
        GTicketPrivate ticket = _parent.ticket;
        if (_name.equals("name"))
        {
            _parent.user.setNicknameCore(_value.getString());
            _parent.hasName = true;
        }
        else if (_name.equals("avatar"))
        {
            ((GImagePrivate)_parent.user.getAvatar()).setUrl(_value.getString());
        }
        else if (_name.equals("message"))
        {
            ticket.setMessage(_value.getString());
            _parent.hasMessage = true;
        }
        else if (_name.equals("destination"))
        {
            // The destination value must be an object holding lat, lng and name.
            ticket.setDestination(new PlaceImpl(_value.getDouble(Helpers.staticString("lat")),
                    _value.getDouble(Helpers.staticString("lng")), _value.getString(Helpers.staticString("name"))));
            _parent.hasDestination = true;
        }
        else if (_name.equals("start_time"))
        {
            ticket.setStartTime(_value.getLong());
        }
        else if (_name.equals("end_time"))
        {
            ticket.setExpireTime(_value.getLong(), true);
        }
        else if (_name.equals("eta"))
        {
            // The eta value is an object holding "eta"; the row's time is passed along with it.
            ticket.setEta(_value.getLong(Helpers.staticString("eta")), _time);
            _parent.hasEta = true;
        }
        else if (_name.equals("route"))
        {
            LocationBuffer route = new LocationBuffer();
            // The route value is decoded into a new location buffer that replaces the ticket's
            // route.
            route.decode(_value);
            ticket.setRoute(route);
            _parent.hasRoute = true;
        }
        else if (_name.equals("owner"))
        {
            _parent.hasOwner = true;
        }
        else
        {
            // Any other name is turned into a long key and stored as a ticket property.
            ticket.setProperty(Helpers.toLong(_name), null, _value);
        }
    }

    private final GJsonHandlerStack _handlerStack;
    private final TicketResponseHandler _parent;
    /**
     * Stack of open containers with the innermost last; cleared at the start of each row.
     */
    private final GVector<GPrimitive> _open = new GVector<GPrimitive>();
    /**
     * Starts empty rather than null, so the equals calls in primitive never run on null before the
     * first pair.
     */
    private String _pairName = Helpers.emptyString();
    private long _time;
    private String _name;
    private GPrimitive _value;
}
