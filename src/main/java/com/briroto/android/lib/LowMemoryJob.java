package com.briroto.android.lib;

class LowMemoryJob extends BaseJob
{

    public LowMemoryJob(ImageCacheImpl owner, ImageCacheImpl cache) {
        _owner = owner;
        _cache = cache;
    }

    /** Process the operation */
    @Override
    public void onProcess()
    {
        // The memory cache is purged on the queue; stop() purges it directly.
        _cache.getMemoryCache().onLowMemory();
    }

    /** The owning image cache */
    final ImageCacheImpl _owner;

    /** Cache to purge memory out of */
    private ImageCacheImpl _cache;
}
