/*
 * Posts a one-off notification for received items. The caller supplies the ticker and body text,
 * and tapping opens the service's notification intent. It has no ticket id, and the notification
 * is posted at once from the constructor. Failures are logged and swallowed.
 */
package com.briroto.android.ui;

import android.app.PendingIntent;

import com.briroto.android.hal.BrirotoService;
import com.briroto.android.lib.Debug;

public class NotificationList$NotificationReceived extends NotificationList$NotificationBase
{
    final NotificationList  list;

    NotificationList$NotificationReceived(NotificationList list, String tickerText, String text)
    {
        super(list, null);
        this.list = list;

        try
        {
            this.tickerText = tickerText;
            icon = list.resourceGateway.getDrawable(12);
            // The timestamp is the creation time, unlike the global entry, which uses 0.
            when = System.currentTimeMillis();
            flags |= FLAG_AUTO_CANCEL | FLAG_ONLY_ALERT_ONCE;
            defaults |= DEFAULT_LIGHTS;
            contentIntent = PendingIntent.getService(list.service, 0, BrirotoService.getServiceNotificationIntent(list.service), 0);
            setLatestEventInfo(list.service,
                    this.tickerText,
                    text,
                    contentIntent);

            // Setup the Vibe pattern, then Notify!
            vibrate = new long [] { 0, 50, 30, 50, 70, 50, 30, 50 };
            // Any exception from notify goes to the catch below, so construction still succeeds.
            list.getNotificationManager().notify(notificationId, this);
        }
        catch (Exception e)
        {
            Debug.ex(e, false);
        }
    }
}
