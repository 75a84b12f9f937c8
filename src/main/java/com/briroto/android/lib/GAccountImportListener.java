package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;

/**
 * Told by a GAccountProvider when an account was imported or could not be.
 */
public interface GAccountImportListener extends GCommon
{
    public void accountImported(String username, String password);
    public void accountImported(GPrimitive constructor);
    public void accountImported(String username, String password, String remoteId);
    public void failedToImport(boolean cancelled, int errorCode);
}
