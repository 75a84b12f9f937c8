/*
 * Posts a one-off status-bar notification for a ticket that has arrived. The constructor does all
 * the work: it fills in the notification fields, builds two service intents that carry the ticket
 * id and notification id, and posts the notification at once. Any failure is logged and swallowed,
 * so the object is still built even if posting failed.
 */
package com.briroto.android.ui;

import android.app.PendingIntent;
import android.content.Intent;

import com.briroto.android.api.R$string;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.lib.Debug;

public class NotificationList$NotificationArrived extends NotificationList$NotificationBase
{
    final NotificationList list;

    NotificationList$NotificationArrived(NotificationList list, String ticketId, long when)
    {
        super(list, ticketId);
        this.list = list;

        try
        {
            tickerText = list.service.getText(R$string.arrived_at_destination);
            icon = list.resourceGateway.getDrawable(10);
            this.when = when;
            flags |= FLAG_AUTO_CANCEL | FLAG_ONLY_ALERT_ONCE;
            defaults |= DEFAULT_LIGHTS;
            Intent intent;
            intent = new Intent(list.service, BrirotoService.class);
            // Tapping the notification sends this action to BrirotoService. Both intents use
            // request code 0 and flags 0, but their actions differ, so Android keeps them as two
            // separate PendingIntents.
            intent.setAction("{\"GLYMPSE_ACTION\":\"expire\",\"tid\":\"" + ticketId + "\",\"nid\":" + notificationId + "}");
            contentIntent = PendingIntent.getService(list.service, 0, intent, 0);
            intent = new Intent(list.service, BrirotoService.class);
            intent.setAction("{\"GLYMPSE_ACTION\":\"clear\",\"tid\":\"" + ticketId + "\",\"nid\":" + notificationId + "}");
            // This intent is fired when the user dismisses the notification rather than tapping
            // it.
            deleteIntent = PendingIntent.getService(list.service, 0, intent, 0);
            setLatestEventInfo(list.service,
                    tickerText,
                    list.service.getText(R$string.click_to_expire),
                    contentIntent);

            // Setup the Vibe pattern, then Notify!
            vibrate = new long [] { 0, 50, 30, 50, 70, 50, 30, 50 };
            // notificationId was already assigned by the base constructor, so the action strings
            // above and this notify call use the same id.
            list.getNotificationManager().notify(notificationId, this);
        }
        catch (Exception e)
        {
            Debug.ex(e, false);
        }
    }
}
