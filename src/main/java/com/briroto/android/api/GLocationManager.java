/*
 * Turns location profiles on or off and updates one GLocationProfile.
 */
package com.briroto.android.api;

import com.briroto.android.core.GLocationProfile;

public interface GLocationManager
{
    public void enableProfiles(boolean enable);
    public void updateProfile(GLocationProfile profile);
}
