/*
 * Extends the public handoff provider with start, stop and active-state calls tied to a Briroto
 * instance, plus a payload getter.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GHandoffProvider;
import com.briroto.android.core.GPrimitive;

interface HandoffProviderPrivate extends GHandoffProvider
{
    void start( GBrirotoPrivate primary );
    void stop();
	void setActive( boolean active );
	GPrimitive getPayload();
}
