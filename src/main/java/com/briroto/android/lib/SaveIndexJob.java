package com.briroto.android.lib;

class SaveIndexJob extends BaseJob
{

    public SaveIndexJob(ImageCacheImpl owner, ImageCacheImpl cache) {
        _owner = owner;
        _cache = cache;
    }

    /** Process the operation */
    @Override
    public void onProcess()
    {
        // Saves the index as it is, without trimming, unlike releaseIndex().
        _cache.saveIndex();
    }

    /** The owning image cache */
    final ImageCacheImpl _owner;

    /** Cache to save index for */
    private ImageCacheImpl _cache;
}
