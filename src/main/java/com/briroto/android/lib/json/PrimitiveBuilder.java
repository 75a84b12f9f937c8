/*
 * Builds a GPrimitive tree from JsonParser events. _containers is a stack of the open objects and
 * arrays, and _names is a stack of the pending pair names. Each new value is attached to the top
 * container, under the top name when that container is an object. A value added with no open
 * container becomes the root.
 */
package com.briroto.android.lib.json;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;

/**
 * Handler that builds a GPrimitive tree from the parse events, for JsonSerializer.
 */
class PrimitiveBuilder extends JsonHandlerBasic
{
    public PrimitiveBuilder()
    {
        _containers = new GVector<GPrimitive>();
        _names = new GVector<String>();
    }

    public GPrimitive getRoot()
    {
        return _root;
    }

    @Override
    public boolean startObject(int depth)
    {
        // The container is attached to its parent first and then pushed, so the values that follow
        // land inside it.
        add(CoreFactory.createPrimitive(GPrimitive.OBJECT), true);
        return true;
    }

    @Override
    public boolean endObject(int depth)
    {
        // Pops the container that the matching startObject pushed, so later values go to the
        // enclosing container.
        _containers.removeElementAt(_containers.size() - 1);
        return true;
    }

    @Override
    public boolean startArray(int depth)
    {
        add(CoreFactory.createPrimitive(GPrimitive.ARRAY), true);
        return true;
    }

    @Override
    public boolean endArray(int depth)
    {
        _containers.removeElementAt(_containers.size() - 1);
        return true;
    }

    @Override
    public boolean startPair(int depth, String name)
    {
        // Names are stacked because a nested object's pairs open while the outer pair is still
        // pending. In {"a":{"b":1}}, "b" sits above "a" until its pair ends.
        _names.addElement(name);
        return true;
    }

    @Override
    public boolean endPair(int depth)
    {
        _names.removeElementAt(_names.size() - 1);
        return true;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        GPrimitive item;
        switch (value.getType())
        {
            case GPrimitive.STRING: item = CoreFactory.createPrimitive(value.ownString(true)); break;
            case GPrimitive.LONG:   item = CoreFactory.createPrimitive(value.getLong());       break;
            case GPrimitive.DOUBLE: item = CoreFactory.createPrimitive(value.getDouble());     break;
            case GPrimitive.BOOL:   item = CoreFactory.createPrimitive(value.getBool());       break;
            // NULL and any unknown type become a NULL primitive.
            default:                item = CoreFactory.createPrimitive(GPrimitive.NULL);       break;
        }
        add(item, false);
        return true;
    }

    private void add(GPrimitive item, boolean container)
    {
        if (_containers.isEmpty())
        {
            // With no open container, the item is the top-level value.
            _root = item;
        }
        else
        {
            GPrimitive parent = _containers.lastElement();
            if (GPrimitive.OBJECT == parent.type())
            {
                // Inside an object, the pending pair name is the key.
                parent.put(_names.lastElement(), item);
            }
            else
            {
                parent.put(item);
            }
        }
        if (container)
        {
            _containers.addElement(item);
        }
    }

    private final GVector<GPrimitive> _containers;
    private final GVector<String> _names;
    private GPrimitive _root;
}
