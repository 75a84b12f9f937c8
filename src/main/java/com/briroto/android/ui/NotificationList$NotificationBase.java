/*
 * Holds the base notification type that the list stores. Each instance takes a unique id from the
 * list's counter when it is built and keeps an optional ticket id. It supplies the default hooks
 * that NotificationList.update queries: removable, not ongoing, and no content refresh. remove()
 * cancels the posted notification but leaves the object in the list.
 */
package com.briroto.android.ui;

import android.app.Notification;

import com.briroto.android.api.GTicket;
import com.briroto.android.hal.Reflection$_Service;
import com.briroto.android.lib.Debug;

public class NotificationList$NotificationBase extends Notification
{
    final NotificationList list;
    protected boolean pendingRemoval = false;
    protected int notificationId;
    String ticketId = null;

    NotificationList$NotificationBase(NotificationList list, String ticketId)
    {
        super();
        this.list = list;
        // Post-increment, so each new notification takes the counter's current value and the next
        // one gets that value plus one.
        notificationId = list.nextNotificationId++;
        this.ticketId = ticketId;
    }

    /**
     * Maps a count to one of ten resource-gateway drawables: 9 and above use 9, 2 to 8 use
     * themselves, 1 uses 1, and 0 or negative use 0. For example, 12 gives getDrawable(9).
     */
    protected int iconForLevel(int level)
    {
        return (level >= 9) ? list.resourceGateway.getDrawable(9) :
               (level >= 8) ? list.resourceGateway.getDrawable(8) :
               (level >= 7) ? list.resourceGateway.getDrawable(7) :
               (level >= 6) ? list.resourceGateway.getDrawable(6) :
               (level >= 5) ? list.resourceGateway.getDrawable(5) :
               (level >= 4) ? list.resourceGateway.getDrawable(4) :
               (level >= 3) ? list.resourceGateway.getDrawable(3) :
               (level >= 2) ? list.resourceGateway.getDrawable(2) :
               (level >  0) ? list.resourceGateway.getDrawable(1) : list.resourceGateway.getDrawable(0);
    }

    /**
     * update() marks an entry for removal only when this returns true.
     */
    protected boolean canBeRemoved()
    {
        return true;
    }

    protected boolean isOngoing()
    {
        return false;
    }

    protected void updateContent(GTicket ticket, int numActiveTickets, int numViewing, int totalViewers, int totalInvites, long timeRemaining, long timeStamp)
    {
    }

    /**
     * Callers must also drop the object from the list. A foreground notification is taken out of
     * foreground mode first, and foregroundNotification is cleared so update() will pick a new
     * one.
     */
    protected void remove()
    {
        if (this == list.foregroundNotification)
        {
            Reflection$_Service.stopForeground(list.service, true);
            list.foregroundNotification = null;
        }
        try
        {
            list.getNotificationManager().cancel(notificationId);
        }
        catch (Exception e)
        {
            Debug.ex(e, false);
        }
    }
}
