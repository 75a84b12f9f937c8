/*
 * Loads an image's drawable in two stages. onProcess tries the disk cache, then the content
 * resolver. onComplete applies the result only if the library is still started and the image still
 * has the same URL. On success the drawable goes into the memory cache, and also into the disk
 * cache when it did not come from disk.
 */
package com.briroto.android.lib;

import android.graphics.drawable.BitmapDrawable;

import com.briroto.android.core.CoreFactory;
import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GDrawablePrivate;

/**
 * Loads an image missing from memory: from the disk cache, else through the content resolver
 * (HTTP). The image ends loaded (state 2, then cached) or failed (state 3); either way its
 * listeners get (7, 1).
 */
class FetchImageJob extends BaseJob
{
    public FetchImageJob(GBrirotoPrivate briroto, GImagePrivate image)
    {
        _briroto = briroto;
        _image = image;
        // The URL is captured now so that onComplete can tell whether the image was repointed in
        // the meantime.
        _url = image.getUrl();
    }

    @Override
    public boolean useHandler()
    {
        return true;
    }

    @Override
    public void onProcess()
    {
        GImageCachePrivate cache = (GImageCachePrivate)_briroto.getImageCache();
        // An empty drawable is created for extractFromCache to fill; it is kept only when the
        // cache reports a hit.
        GDrawablePrivate drawable = (GDrawablePrivate)CoreFactory.createDrawable((BitmapDrawable)null);
        if (cache.extractFromCache(_url, drawable))
        {
            _drawable = drawable;
            _fromDisk = true;
            return;
        }
        GCommon loaded = _briroto.getContentResolver().load(ParsedUri.parse(_url));
        // A resolver result that is not a drawable leaves _drawable null, which onComplete treats
        // as failure (state 3).
        if (loaded instanceof GDrawablePrivate)
        {
            _drawable = (GDrawablePrivate)loaded;
        }
    }

    @Override
    public void onComplete()
    {
        super.onComplete();
        // A stale result is dropped without changing the image's state or notifying its listeners.
        if (!_briroto.isStarted() || !_url.equals(_image.getUrl()))
        {
            return;
        }
        GImageCachePrivate cache = (GImageCachePrivate)_briroto.getImageCache();
        if (null != _drawable)
        {
            _image.setDrawable(_drawable);
            _image.setState(2);
            cache.getMemoryCache().cache(_url, _drawable);
            if (!_fromDisk)
            {
                cache.cache(_image, _url);
            }
        }
        else
        {
            _image.setState(3);
        }
        _image.eventsOccurred(_briroto, 7, 1, _image);
    }

    private final GBrirotoPrivate _briroto;
    private final GImagePrivate _image;
    private final String _url;
    private GDrawablePrivate _drawable;
    private boolean _fromDisk;
}
