package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * Loads the content behind a URI through the first registered provider that matches it.
 */
public interface GContentResolver extends GCommon
{
    public void registerProvider(UriLoader provider);
    public GCommon load(GUri uri);
}
