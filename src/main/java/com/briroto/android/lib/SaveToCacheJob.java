package com.briroto.android.lib;

import com.briroto.android.api.GImage;
import com.briroto.android.hal.GDrawablePrivate;

class SaveToCacheJob extends BaseJob
{

    /**
     * ImageCacheImpl.cache() passes the same instance as both owner and cache.
     */
    public SaveToCacheJob(ImageCacheImpl owner, ImageCacheImpl cache, GImage image, String url) {
        _owner = owner;
        _image = image;
        _url = url;
        _cache = cache;
    }

    /** Process the operation */
    @Override
    public void onProcess()
    {
        // The drawable is read when the job runs, not when it is queued; the cast requires a
        // GDrawablePrivate.
        _cache.saveToCache(_url, (GDrawablePrivate)_image.getDrawable());
    }

    /** The owning image cache */
    final ImageCacheImpl _owner;

    /** The object to be cached */
    private GImage _image;

    /** The URL of the object being cached */
    private String _url;

    /** The image cache to deposit the resource */
    private ImageCacheImpl _cache;
}
