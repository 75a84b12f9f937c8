package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.core.GCommon;

/**
 * Images are keyed by string handle. GImageCachePrivate works on drawables under the same handles.
 */
public interface GImageCache extends GCommon
{
    /**
     * Attempts to extract the Drawable associated with the given image handle
     * 
     * @param image - The GImage placeholder
     * @param handle - The image handle to extract
     * @return true if the image could be extracted, false otherwise
     */
    public boolean extract(GImage image, String handle);
    
    /**
     * Attempts to cache the given image under the given handle
     * 
     * @param image - The GImage to cache
     * @param handle - The image handle
     * @return true if the image could be cached, false otherwise
     */
    public boolean cache(GImage image, String handle);
}
