package com.briroto.android.api;

public interface GUserManager
{
    public GUser getSelf();
    public int getUserTrackingMode();
}
