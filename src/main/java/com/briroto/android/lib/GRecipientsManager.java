/*
 * Takes invites as recipients while it is started with the library.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GCommon;

public interface GRecipientsManager extends GCommon
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    public void addRecipient(GInvite invite);
}
