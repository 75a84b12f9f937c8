package com.briroto.android.hal;

import android.content.Context;

/**
 * The device's own contacts, read through the context's content resolver.
 */
class ContactsProviderImpl implements GContactsProvider
{
    public ContactsProviderImpl(Context context)
    {
        _context = context;
    }

    private final Context _context;
}
