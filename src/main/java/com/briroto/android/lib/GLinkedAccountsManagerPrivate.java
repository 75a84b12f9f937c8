/*
 * Adds the library's start and stop life cycle to the linked accounts manager.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GLinkedAccountsManager;

public interface GLinkedAccountsManagerPrivate extends GLinkedAccountsManager
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
}
