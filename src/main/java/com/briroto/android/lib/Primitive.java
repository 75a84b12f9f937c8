/*
 * Implements a small dynamic value tree for GPrimitive. Each instance has a fixed type and uses
 * only the fields for that type: a vector for arrays, a hashtable plus an ordered key vector for
 * objects, or a single scalar slot. The typed getters convert between scalar types leniently and
 * fall back to 0, false or null, and the keyed and indexed accessors do the same for missing
 * members. A write that does not fit the type, such as a keyed put on an array, is ignored. clone
 * copies arrays and objects deeply.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The library's GPrimitive: a scalar, an array (type 1) or an object (type 2). Object keys keep
 * their insertion order. Reading a missing member gives null, 0, false or null string.
 */
public class Primitive implements GPrimitive
{
    public Primitive(int type)
    {
        _type = type;
        // Only arrays and objects get containers; for scalars both stay null, which size and the
        // accessors use to tell the kinds apart.
        if (ARRAY == type)
        {
            _items = new Vector<GPrimitive>();
        }
        else if (OBJECT == type)
        {
            _members = new Hashtable<String, GPrimitive>();
            _keys = new Vector<String>();
        }
    }

    public Primitive(long value)
    {
        _type = LONG;
        _long = value;
    }

    public Primitive(double value)
    {
        _type = DOUBLE;
        _double = value;
    }

    public Primitive(boolean value)
    {
        _type = BOOL;
        _bool = value;
    }

    public Primitive(String value)
    {
        // A null string gives a NULL-typed value, which getString returns as null and the numeric
        // getters as 0.
        _type = (null == value) ? NULL : STRING;
        _string = value;
    }

    public int type()
    {
        return _type;
    }

    public int size()
    {
        if (null != _items)
        {
            return _items.size();
        }
        // A scalar has size 0, and an object reports its number of keys.
        return (null != _keys) ? _keys.size() : 0;
    }

    public GPrimitive clone()
    {
        Primitive copy;
        switch (_type)
        {
            case ARRAY:
                copy = new Primitive(ARRAY);
                for (int i = 0; i < _items.size(); ++i)
                {
                    // Elements are cloned recursively, so changing nested values in the copy
                    // leaves the original alone.
                    copy._items.addElement(_items.elementAt(i).clone());
                }
                return copy;
            case OBJECT:
                copy = new Primitive(OBJECT);
                for (int i = 0; i < _keys.size(); ++i)
                {
                    // Walking _keys keeps the member order in the copy.
                    copy.put(_keys.elementAt(i), _members.get(_keys.elementAt(i)).clone());
                }
                return copy;
            default:
                // Every scalar slot is copied whatever the type; only the slot matching _type is
                // ever read.
                copy = new Primitive(_type);
                copy._long = _long;
                copy._double = _double;
                copy._bool = _bool;
                copy._string = _string;
                return copy;
        }
    }

    public boolean getBool()
    {
        switch (_type)
        {
            case BOOL:
                return _bool;
            case LONG:
                return 0 != _long;
            case DOUBLE:
                return 0.0 != _double;
            case STRING:
                // Only "true" in any case, or exactly "1", counts as true; "yes" and " 1" are
                // false.
                return "true".equalsIgnoreCase(_string) || "1".equals(_string);
            default:
                return false;
        }
    }

    public long getLong()
    {
        switch (_type)
        {
            case LONG:
                return _long;
            case DOUBLE:
                return (long)_double;
            case BOOL:
                return _bool ? 1 : 0;
            case STRING:
                try
                {
                    // Surrounding spaces are allowed, but "2.5" fails Long.parseLong and gives 0,
                    // while a DOUBLE 2.5 truncates to 2.
                    return Long.parseLong(_string.trim());
                }
                catch (NumberFormatException e)
                {
                    return 0;
                }
            default:
                return 0;
        }
    }

    public double getDouble()
    {
        switch (_type)
        {
            case DOUBLE:
                return _double;
            case LONG:
                return _long;
            case BOOL:
                return _bool ? 1 : 0;
            case STRING:
                try
                {
                    // Unparsable text gives 0, not NaN.
                    return Double.parseDouble(_string.trim());
                }
                catch (NumberFormatException e)
                {
                    return 0;
                }
            default:
                return 0;
        }
    }

    public String getString()
    {
        switch (_type)
        {
            case STRING:
                return _string;
            case LONG:
                return String.valueOf(_long);
            case DOUBLE:
                return String.valueOf(_double);
            case BOOL:
                return _bool ? "true" : "false";
            default:
                return null;
        }
    }

    public boolean hasKey(String key)
    {
        return (null != _members) && (null != key) && _members.containsKey(key);
    }

    public Enumeration<String> getKeys()
    {
        // Returns a snapshot of the keys, so removing members during the enumeration does not
        // disturb it.
        return (null != _keys) ? new Vector<String>(_keys).elements() : new Vector<String>().elements();
    }

    public GPrimitive get(String key)
    {
        // hasKey screens out null keys, which Hashtable.get would reject with an exception.
        return hasKey(key) ? _members.get(key) : null;
    }

    public boolean getBool(String key)
    {
        GPrimitive value = get(key);
        return (null != value) && value.getBool();
    }

    public long getLong(String key)
    {
        GPrimitive value = get(key);
        return (null != value) ? value.getLong() : 0;
    }

    public double getDouble(String key)
    {
        GPrimitive value = get(key);
        return (null != value) ? value.getDouble() : 0;
    }

    public String getString(String key)
    {
        GPrimitive value = get(key);
        return (null != value) ? value.getString() : null;
    }

    public void put(String key, GPrimitive value)
    {
        // Keyed puts affect only objects, and a null key is dropped.
        if ((null == _members) || (null == key))
        {
            return;
        }
        if (null == value)
        {
            // A null value is stored as a NULL primitive, so hasKey stays true and getString gives
            // null.
            value = new Primitive((String)null);
        }
        // Hashtable.put returns the previous value, so a key joins _keys only the first time and a
        // replaced value keeps its position. Example: putting a, then b, then a again gives the
        // key order a, b.
        if (null == _members.put(key, value))
        {
            _keys.addElement(key);
        }
    }

    public void put(String key, String value)
    {
        put(key, new Primitive(value));
    }

    public void put(String key, boolean value)
    {
        put(key, new Primitive(value));
    }

    public void put(String key, long value)
    {
        put(key, new Primitive(value));
    }

    public void remove(String key)
    {
        if (hasKey(key))
        {
            _members.remove(key);
            // _keys holds each key once, so removing that single entry keeps both structures in
            // step.
            _keys.removeElement(key);
        }
    }

    public GPrimitive get(int index)
    {
        // An out-of-range index, or a value that is not an array, gives null instead of throwing.
        return ((null != _items) && (index >= 0) && (index < _items.size())) ? _items.elementAt(index) : null;
    }

    public String getString(int index)
    {
        GPrimitive value = get(index);
        return (null != value) ? value.getString() : null;
    }

    public void put(GPrimitive value)
    {
        if (null != _items)
        {
            // A null element is stored as a NULL primitive, so indexes stay aligned with what was
            // put.
            _items.addElement((null != value) ? value : new Primitive((String)null));
        }
    }

    public void put(String value)
    {
        put(new Primitive(value));
    }

    public void remove(int index)
    {
        if ((null != _items) && (index >= 0) && (index < _items.size()))
        {
            _items.removeElementAt(index);
        }
    }

    public void remove(GPrimitive value)
    {
        if (null != _items)
        {
            // Removes the first equal element; Primitive does not override equals, so only that
            // same object matches.
            _items.removeElement(value);
        }
    }

    /**
     * Fixed at construction, so a value never switches between scalar and container.
     */
    private final int _type;
    private long _long;
    private double _double;
    private boolean _bool;
    private String _string;
    private Vector<GPrimitive> _items;
    private Hashtable<String, GPrimitive> _members;
    private Vector<String> _keys;
}
