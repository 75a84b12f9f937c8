package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * Source of the account that the library signs in with.
 */
public interface GAccountProvider extends GCommon
{
    public void setAccountListener(GAccountImportListener listener);
    public boolean create(String source);
    public void cancel();
}
