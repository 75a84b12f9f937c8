/*
 * An event sink that gives the handoff provider and overrides a provider's configuration by id.
 */
package com.briroto.android.api;

import com.briroto.android.core.GPrimitive;

public interface GHandoffManager extends GEventSink
{
    public GHandoffProvider getHandoffProvider();
    public void overrideProviderConfig(String providerId, GPrimitive extended);
}
