package com.briroto.android.lib;

import com.briroto.android.api.GServerError;
import com.briroto.android.core.GCommon;

/**
 * Told how account creation and login on the server went.
 */
public interface GAccountListener extends GCommon
{
    public void accountCreated(String username, String password);
    public void failedToCreate(boolean cancelled, int errorCode, GServerError error);
    public void loggedIn(String username, long userId);
    public void failedToLogin(int errorCode, GServerError error);
}
