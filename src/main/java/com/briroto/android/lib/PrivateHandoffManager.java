/*
 * Extends the public handoff manager with lifecycle calls and registration of private handoff
 * providers.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GHandoffManager;

interface PrivateHandoffManager extends GHandoffManager
{
	void setActive(boolean active);
    void start( GBrirotoPrivate primary );
    void stop();
    void register( HandoffProviderPrivate handoffProvider );
}
