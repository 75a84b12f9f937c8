/*
 * A private handoff provider that can also store named info, with an immediate flag.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;

interface PersistentHandoffProvider extends HandoffProviderPrivate
{
    void store( String name, GPrimitive info, boolean immediate );
}
