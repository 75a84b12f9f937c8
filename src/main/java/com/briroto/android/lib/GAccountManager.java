/*
 * Manages account creation and login on the server, reporting through a GAccountListener set on
 * it; start and stop tie it to a library instance.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

public interface GAccountManager extends GCommon
{
    public void start(GBrirotoPrivate briroto);
    public void stop();
    public void setAccountListener(GAccountListener listener);
    public boolean create(String source);
    public boolean login(String provider, String remoteId, String token);
    public void cancel();
}
