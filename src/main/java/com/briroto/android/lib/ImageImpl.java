package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GDrawable;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * ImageImpl dynamically loads and maintains a GDrawable.
 */
class ImageImpl implements GImagePrivate
{
    /**
     * Constructs the object.
     */
    public ImageImpl() {
        // A new image has no URL, so load() only clears the drawable and returns true until a URL
        // is set.
        _state = 0;
        _sink  = new CommonSink(Helpers.staticString("Image"));
    }

    /**
     * Constructs the object.
     * @param    url     URL of the image to load
     * @param    drawable     GDrawable to use
     */
    public ImageImpl(String url, GDrawable drawable) {
        // Starts as loaded (2) when a drawable is supplied, so load() then does nothing and
        // returns true; otherwise starts new (0).
        _state    = (drawable != null) ? 2 : 0;
        _url      = url;
        _drawable = drawable;
        _sink     = new CommonSink(Helpers.staticString("Image"));
    }

    /**
     * Returns the current state of the image.
     * @return   the current state of the image
     */
    @Override
    public int getState()
    {
        // Only setState(), unload() and the constructors change this value; load() never does.
        return _state;
    }

    /**
     * Returns the URL of the image.
     * @return   the URL of the image
     */
    @Override
    public String getUrl()
    {
        return _url;
    }

    /**
     * Returns the image as a GDrawable.
     * @return   the image as a GDrawable
     */
    @Override
    public GDrawable getDrawable()
    {
        return _drawable;
    }

    /**
     * Tells the image request to load.
     * @return   true if request successfully initiated, false otherwise
     */
    @Override
    public boolean load()
    {
        // Starts true, so an image that is already loaded or loading, or has an empty URL, reports
        // success without issuing a request.
        boolean result = true;

        // Skip if already loaded (2) or loading (1)
        if ((2 != _state) && (1 != _state))
        {
            // Check if URL is specified
            if (Helpers.isEmpty(_url))
            {
                // Empty URL. Reset drawable to ensure we are in a consistent state
                _drawable = null;
            }
            else
            {
                // Has a URL. Try to load it
                result = (_cache != null) && _cache.extract(Helpers.wrapThis(this), _url);
            }
        }

        // Return result
        return result;
    }

    /**
     * Tells the image request to unload.
     * @return   true if request successfully initiated, false otherwise
     */
    @Override
    public boolean unload()
    {
        // Stays false while loading (1) or when no cache is attached; in both cases the drawable
        // is kept.
        boolean result = false;

        // Validate current state (not loading)
        if ((1 != _state) && (_cache != null))
        {
            // Valid state. Clear data.
            _drawable = null;
            // Back to new (0), so a later load() goes through the cache again.
            _state    = 0;
            result    = true;
        }

        // Return result
        return result;
    }

    /**
     * Set current image state.
     * @param    state   new image state
     */
    @Override
    public void setState(int state)
    {
        // No validation is done; the values follow _state: 0 new, 1 loading, 2 loaded.
        _state = state;
    }

    /**
     * Set URL of the image to fetch.
     * @param    url     new image URL
     */
    @Override
    public void setUrl(String url)
    {
        _url = url;
    }

    /**
     * Set image drawable data.
     * @param    drawable    drawable data
     */
    @Override
    public void setDrawable(GDrawable drawable)
    {
        _drawable = drawable;
    }

    /**
     * Set the cache that parents this image.
     * @param    cache   cache that parents this image
     */
    @Override
    public void attachCache(GImageCache cache)
    {
        // Without a cache, load() fails for any non-empty URL and unload() always returns false.
        _cache = cache;
    }

    /**
     * Set mask representing types of cache this image is acceptable in.
     * @param    mask    cache types this image can use
     */
    @Override
    public void setSupportedCache(int mask)
    {
        // The cache tests bit 1 of this mask to decide whether to look in its memory cache first;
        // the default of 3 includes that bit.
        _supportedCache = mask;
    }

    /**
     * Return mask representing types of cache this image is acceptable in.
     * @return  cache types this image can use
     */
    @Override
    public int getSupportedCache()
    {
        return _supportedCache;
    }

    /**
     * Set optional hash code to uniquely identify image.
     * @param    hashCode    image hash
     */
    @Override
    public void setHashCode(String hashCode)
    {
        _hashCode = hashCode;
    }

    /**
     * Retrieve optional hash code uniquely identifying image.
     * @return   image hash
     */
    @Override
    public String getHashCode()
    {
        return _hashCode;
    }

    /**
     * Returns whether the given event listener has been successfully added.
     * @param    listener    a GEventListener for the Image to start streaming events to
     * @return   true if the listener wasn't already added
     */
    @Override
    public boolean addListener(GEventListener listener)
    {
        // Membership and duplicate handling are left to the shared sink.
        return _sink.addListener(listener);
    }

    /**
     * Returns whether the given event listener has been successfully removed.
     * @param    listener    the GEventListener to remove
     * @return   true if the listener was found and removed
     */
    @Override
    public boolean removeListener(GEventListener listener)
    {
        return _sink.removeListener(listener);
    }

    /**
     * Returns a reference to the internal array of all current GEventListeners.
     * @return   reference to the internal GListeners array
     */
    @Override
    public GArray<GEventListener> getListeners()
    {
        return _sink.getListeners();
    }

    /**
     * Tells the Image to pass an event to its GEventListeners.
     * @param    briroto         a GBriroto object to associate with this event
     * @param    type            event type
     * @param    id              event id
     * @param    previousValue   A value indicating what the object's state was before the event.
     */
    @Override
    public void eventsOccurred(GBriroto briroto, int type, int id, Object previousValue)
    {
        // The wrapped image itself is passed to listeners as the event source.
        _sink.eventsOccurred(Helpers.wrapThis(this), briroto, type, id, previousValue);
    }

    /**
     * Returns whether this object contains the specified context association.
     * @param    key     key to search for
     * @return   whether the context is present in this object
     */
    @Override
    public boolean hasContext(long key)
    {
        return _sink.hasContext(key);
    }

    /**
     * Associates an object to a known unique identifier.
     * @param    key     unique identifier
     * @param    context object to associate
     */
    @Override
    public void associateContext(long key, Object context)
    {
        _sink.associateContext(key, context);
    }

    /**
     * Returns a previously associated context object.
     * @param    key the association key
     * @return   the associated context
     */
    @Override
    public Object getContext(long key)
    {
        return _sink.getContext(key);
    }

    /**
     * Clears a single context mapping from this object.
     * @param    key     unique identifier
     */
    @Override
    public void clearContext(long key)
    {
        _sink.clearContext(key);
    }

    /**
     * Returns an enumeration containing all identifiers for this object's mapped
     * contexts.
     * @return   all mapped context identifiers
     */
    @Override
    public Enumeration<Long> getContextKeys()
    {
        return _sink.getContextKeys();
    }

    /**
     * Derive this object's context information from the input sink.
     * @param    sink    sink to retrieve information from
     */
    @Override
    public void deriveContext(GEventSink sink)
    {
        _sink.deriveContext(sink);
    }

    /**
     * The current state of the image: 0 new, 1 loading, 2 loaded
     */
    private int _state;

    /**
     * The URL of the image to load.
     */
    private String _url;

    /**
     * Image specified as a GDrawable
     */
    private GDrawable _drawable;

    /**
     * Cache that parents the image and is used to load it.
     */
    private GImageCache _cache;

    /**
     * Mask indicating the types of cache this Image can be stored in (bit 1: memory cache)
     */
    private int _supportedCache = 3;

    /***
     * Hash code to uniquely identify the image
     */
    private String _hashCode;

    /**
     * The GEventSink implementation to which all calls to the GEventSink
     * interface will be delegated.
     */
    private CommonSink _sink;
}
