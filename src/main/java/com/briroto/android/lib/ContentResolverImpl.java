/*
 * Keeps loaders in registration order and gives each URI to the first loader whose isMatches
 * accepts it. When none does, the result is null.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GVector;

class ContentResolverImpl implements GContentResolver
{
    public void registerProvider(UriLoader provider)
    {
        // Registering a loader again changes nothing, and it keeps its first position.
        if (!_providers.contains(provider))
        {
            _providers.addElement(provider);
        }
    }

    public GCommon load(GUri uri)
    {
        // When loaders overlap, the one registered earlier wins.
        for (int i = 0; i < _providers.size(); ++i)
        {
            UriLoader provider = _providers.elementAt(i);
            if (provider.isMatches(uri))
            {
                return provider.load(uri);
            }
        }
        return null;
    }

    private final GVector<UriLoader> _providers = new GVector<UriLoader>();
}
