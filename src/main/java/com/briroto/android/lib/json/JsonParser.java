/*
 * Turns JSON text, read with Android's JsonReader, into depth-numbered events for a stack of
 * GJsonHandler objects. parseValue recurses through the text and keeps _depth as the absolute
 * nesting level, while level() subtracts the top handler's offset, so a handler pushed mid-parse
 * sees depths relative to where it joined. Handlers may push or pop inside their own callbacks,
 * and the next event goes to the new top.
 */
package com.briroto.android.lib.json;

import android.util.JsonReader;
import android.util.JsonToken;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;

import java.io.IOException;
import java.io.StringReader;

/**
 * Streaming JSON parser: reads the text once and hands each event to the handler on top of
 * its stack. Each handler on the stack carries the level offset its depths are counted from.
 */
public class JsonParser implements GJsonParser
{
    public JsonParser()
    {
        _handlers = new GVector<GJsonHandler>();
        _offsets = new GVector<Integer>();
        _depth = 0;
    }

    public void pushHandler(GJsonHandler handler)
    {
        // Copies the current top's offset, so the new handler sees the same depth numbers; on an
        // empty stack the offset is 0 and depths are absolute.
        int offset = _offsets.isEmpty() ? 0 : _offsets.lastElement().intValue();
        _handlers.addElement(handler);
        _offsets.addElement(Integer.valueOf(offset));
    }

    public void pushHandler(GJsonHandler handler, int depth)
    {
        _handlers.addElement(handler);
        // The offset makes level() equal depth right now: at _depth 3 with depth 1 the offset is
        // 2, so a nested object at _depth 4 arrives as depth 2.
        _offsets.addElement(Integer.valueOf(_depth - depth));
    }

    public void popHandler()
    {
        if (!_handlers.isEmpty())
        {
            _handlers.removeElementAt(_handlers.size() - 1);
            _offsets.removeElementAt(_offsets.size() - 1);
        }
    }

    public void clearStack()
    {
        _handlers.removeAllElements();
        _offsets.removeAllElements();
    }

    public boolean parse(String json)
    {
        // Without a handler no event could be received, so the parse fails before reading.
        if ((null == json) || _handlers.isEmpty())
        {
            return false;
        }
        _depth = 0;
        JsonReader reader = new JsonReader(new StringReader(json));
        // Lenient mode also accepts input that strict JSON rejects, such as unquoted names.
        reader.setLenient(true);
        try
        {
            return parseValue(reader);
        }
        catch (IOException e)
        {
            return false;
        }
        catch (RuntimeException e)
        {
            // Malformed numbers and unexpected tokens end the parse as a failure.
            return false;
        }
        finally
        {
            try
            {
                reader.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    private boolean parseValue(JsonReader reader) throws IOException
    {
        JsonToken token = reader.peek();
        if (JsonToken.BEGIN_OBJECT == token)
        {
            reader.beginObject();
            // The depth rises before startObject, so the outermost object reports level 1, and its
            // pairs and values share that level.
            ++_depth;
            if (!top().startObject(level()))
            {
                return false;
            }
            while (reader.hasNext())
            {
                String name = reader.nextName();
                // The steps run in order: announce the name, parse the value (possibly recursing),
                // then close the pair. top() is looked up again at each step because a handler may
                // have pushed or popped in between.
                if (!top().startPair(level(), name) || !parseValue(reader) || !top().endPair(level()))
                {
                    return false;
                }
            }
            reader.endObject();
            boolean ok = top().endObject(level());
            --_depth;
            return ok;
        }
        else if (JsonToken.BEGIN_ARRAY == token)
        {
            reader.beginArray();
            ++_depth;
            if (!top().startArray(level()))
            {
                return false;
            }
            while (reader.hasNext())
            {
                if (!parseValue(reader))
                {
                    return false;
                }
            }
            reader.endArray();
            boolean ok = top().endArray(level());
            --_depth;
            return ok;
        }

        JsonValue value;
        if (JsonToken.STRING == token)
        {
            value = new JsonValue(GPrimitive.STRING, reader.nextString());
        }
        else if (JsonToken.NUMBER == token)
        {
            String text = reader.nextString();
            // A number without '.', 'e' or 'E' is typed LONG, e.g. "42" or "-7", while "4.2" and
            // "1e3" become DOUBLE; the text is kept and JsonValue converts it later.
            boolean isLong = (text.indexOf('.') < 0) && (text.indexOf('e') < 0) && (text.indexOf('E') < 0);
            value = new JsonValue(isLong ? GPrimitive.LONG : GPrimitive.DOUBLE, text);
        }
        else if (JsonToken.BOOLEAN == token)
        {
            value = new JsonValue(GPrimitive.BOOL, reader.nextBoolean() ? "true" : "false");
        }
        else
        {
            // Any remaining token is read as null. Another token, such as the end of an empty
            // document, makes nextNull throw, which parse turns into false.
            reader.nextNull();
            value = new JsonValue(GPrimitive.NULL, null);
        }
        // Scalars are reported at the enclosing container's level without changing _depth, so a
        // top-level scalar arrives at depth 0.
        return top().primitive(level(), value);
    }

    private GJsonHandler top()
    {
        // Events that arrive after the last handler popped itself go to a handler that ignores them.
        return _handlers.isEmpty() ? IGNORE : _handlers.lastElement();
    }

    private int level()
    {
        return _offsets.isEmpty() ? _depth : (_depth - _offsets.lastElement().intValue());
    }

    private static final GJsonHandler IGNORE = new JsonHandlerBasic();

    private GVector<GJsonHandler> _handlers;
    private GVector<Integer> _offsets;
    private int _depth;
}
