package com.briroto.android.lib;

import com.briroto.android.hal.GDrawablePrivate;

/**
 * Adds lifecycle and drawable-level access. Unlike cache, saveToCache returns no success flag.
 */
public interface GImageCachePrivate extends GImageCache
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    
    public void setActive(boolean active);
    /**
     * GMemoryCache has its own onLowMemory, reached through getMemoryCache below.
     */
    public void onLowMemory();
    
    /**
     * Attempts to extract the Drawable associated with the given handle from
     * the cache.
     * 
     * @param handle - The image cache handle
     * @param drawable - The drawable placeholder
     * @return true if the drawable could be extracted, false otherwise
     */
    public boolean extractFromCache(String handle, GDrawablePrivate drawable);
    
    /**
     * Saves the given Drawable to the cache under the given handle
     * 
     * @param handle - The image cache handle
     * @param drawable - The drawable to cache
     */
    public void saveToCache(String handle, GDrawablePrivate drawable);
    
    /**
     * Exposes the in-memory layer and the job queue that this cache uses.
     */
    public GMemoryCache getMemoryCache();
    public GJobQueue getJobQueue();
}
