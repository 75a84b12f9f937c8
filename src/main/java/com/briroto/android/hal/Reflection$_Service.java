/*
 * Static wrappers that call startForeground and stopForeground on a service, doing nothing when
 * the service is null.
 */
package com.briroto.android.hal;

import android.app.Notification;
import android.app.Service;

/**
 * Foreground calls of android.app.Service.
 */
public class Reflection$_Service
{
    public static void startForeground(Service service, int id, Notification notification)
    {
        if (null != service)
        {
            service.startForeground(id, notification);
        }
    }

    public static void stopForeground(Service service, boolean removeNotification)
    {
        if (null != service)
        {
            // The flag tells whether the shown notification is removed as well.
            service.stopForeground(removeNotification);
        }
    }
}
