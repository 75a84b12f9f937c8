/*
 * Once registered with the content resolver, it answers every URI it matches with the same
 * provider object.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GContactsProvider;
import com.briroto.android.hal.Helpers;

/**
 * Hands contact URIs (scheme "contact") to the platform's contacts provider.
 */
class ContactsProviderWrapper extends UriLoader
{
    public ContactsProviderWrapper(GContactsProvider provider)
    {
        _provider = provider;
        addScheme(Helpers.staticString("contact"));
    }

    public GCommon load(GUri uri)
    {
        // The URI's path is ignored; callers query the returned provider themselves.
        return _provider;
    }

    private final GContactsProvider _provider;
}
