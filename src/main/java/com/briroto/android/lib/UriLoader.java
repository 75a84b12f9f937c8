package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GVector;

/**
 * Provider registered with the content resolver: loads the content behind the URIs it matches.
 */
abstract class UriLoader
{
    protected void addScheme(String scheme)
    {
        _schemes.addElement(scheme);
    }

    public boolean isMatches(GUri uri)
    {
        return _schemes.contains(uri.getScheme());
    }

    public abstract GCommon load(GUri uri);

    public void stop()
    {
    }

    private final GVector<String> _schemes = new GVector<String>();
}
