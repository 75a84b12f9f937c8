package com.briroto.android.ui;

import android.app.Service;

import com.briroto.android.api.GBriroto;

/**
 * Keeps the notifications of the location-sharing service while it runs.
 */
public interface GNotificationProvider
{
    public void serviceStarted(Service service, GBriroto briroto);
    public void serviceStopped();
}
