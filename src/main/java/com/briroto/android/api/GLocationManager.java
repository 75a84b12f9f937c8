package com.briroto.android.api;

public interface GLocationManager
{
    public void enableProfiles(boolean enable);
}
