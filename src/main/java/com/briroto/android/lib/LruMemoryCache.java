package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

import java.util.LinkedHashMap;

/**
 * In-memory cache of decoded images by handle, dropping the least recently used entries beyond
 * sizeItems. sizeKb is kept as the budget the caller asked for; entries carry no size, so the
 * item count is what is enforced.
 */
class LruMemoryCache implements GMemoryCache
{
    public LruMemoryCache(int sizeItems, int sizeKb)
    {
        _sizeItems = sizeItems;
        _sizeKb = sizeKb;
        _entries = new LinkedHashMap<String, GCommon>(16, 0.75f, true);
    }

    public synchronized void cache(String handle, GCommon common)
    {
        if ((null == handle) || (null == common))
        {
            return;
        }
        _entries.put(handle, common);
        while (_entries.size() > _sizeItems)
        {
            _entries.remove(_entries.keySet().iterator().next());
        }
    }

    public synchronized GCommon extract(String handle)
    {
        return (null == handle) ? null : _entries.get(handle);
    }

    public synchronized void onLowMemory()
    {
        _entries.clear();
    }

    private final int _sizeItems;
    final int _sizeKb;
    private final LinkedHashMap<String, GCommon> _entries;
}
