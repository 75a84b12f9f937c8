package com.briroto.android.lib;

class LoadIndexJob extends BaseJob
{

    public LoadIndexJob(ImageCacheImpl owner, ImageCacheImpl cache) {
        _owner = owner;
        _cache = cache;
    }

    /** Process the operation */
    @Override
    public void onProcess()
    {
        // Runs on the cache's single-worker queue, ahead of any jobs queued after it.
        _cache.loadIndex();
    }

    /** The owning image cache */
    final ImageCacheImpl _owner;

    /** Cache to load index for */
    private ImageCacheImpl _cache;
}
