/*
 * Keeps status-bar notifications in step with ticket state while the service runs. serviceStarted
 * stores the service and registers listeners. Events, the one-second handler tick and the
 * received-count methods then drive update and the add and remove paths. update marks removable
 * entries, recomputes counts from the history manager, keeps what is still needed, cancels the
 * rest and holds one global entry in the foreground. The invite, group and request notifications
 * are kept in fields, not in the list, so update never touches them.
 */
package com.briroto.android.ui;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Handler;

import com.briroto.android.api.GBatteryManager;
import com.briroto.android.api.GConfig;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GNetworkManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.hal.GResourceGateway;
import com.briroto.android.hal.Helpers;
import com.briroto.android.hal.Reflection$_Service;
import com.briroto.android.lib.Debug;
import com.briroto.android.lib.GBrirotoPrivate;
import com.briroto.android.lib.GHistoryManagerPrivate;

import java.util.LinkedList;

public class NotificationList extends LinkedList<NotificationList$NotificationBase>
    implements GEventListener, GNotificationProvider, Runnable
{
    /**
     * service is set by serviceStarted and cleared last by serviceStopped. Every method that posts
     * or looks up the notification manager needs it to be non-null.
     */
    Service                             service;
    GBriroto                            briroto;
    GResourceGateway                    resourceGateway;
    private NotificationManager         notificationManager = null;

    /**
     * This is the entry passed to startForeground. It is kept so that remove() and update() can
     * stop foreground mode when that entry goes away.
     */
    NotificationList$NotificationBase   foregroundNotification = null;
    /**
     * The handler is created on the constructing thread, and update() re-posts this Runnable on
     * it.
     */
    private Handler                     handler = new Handler();
    private NotificationList$NotificationReceived invitesNotification = null;
    private NotificationList$NotificationReceived groupsNotification = null;
    private NotificationList$NotificationReceived requestsNotification = null;
    /**
     * The seed is seconds since the epoch masked to the low 30 bits. That keeps the first id
     * non-negative and leaves room for many increments before the int overflows.
     */
    int                                 nextNotificationId = (int) (System.currentTimeMillis() / 1000) & 0x3FFFFFFF;

    @Override
    public void serviceStarted(Service service, GBriroto briroto)
    {
        this.service = service;
        this.briroto = briroto;
        // The cast requires the passed GBriroto to also be a GBrirotoPrivate.
        resourceGateway = ((GBrirotoPrivate)briroto).getContextHolder().getResourceGateway();
        this.briroto.addListener(this);
        GNetworkManager networkManager = this.briroto.getNetworkManager();
        if (networkManager != null)
        {
            networkManager.addListener(this);
        }
        GBatteryManager batteryManager = this.briroto.getBatteryManager();
        if (batteryManager != null)
        {
            batteryManager.addListener(this);
        }
        // This first update creates the global notification if active tickets already exist.
        update();
    }

    @Override
    public void serviceStopped()
    {
        if (handler != null)
        {
            // removeCallbacks runs first so that a pending one-second tick cannot call update()
            // again after teardown.
            handler.removeCallbacks(this);
        }
        if (briroto != null)
        {
            GNetworkManager networkManager = briroto.getNetworkManager();
            if (networkManager != null)
            {
                networkManager.removeListener(this);
            }
            GBatteryManager batteryManager = briroto.getBatteryManager();
            if (batteryManager != null)
            {
                batteryManager.removeListener(this);
            }
            briroto.removeListener(this);
            briroto = null;
        }
        // briroto is already null here, so no ticket is counted. Every removable notification is
        // cancelled and foreground mode is stopped.
        update();
        receivedInvitesChanged(0);
        receivedGroupsChanged(0);
        receivedRequestsChanged(0);
        service = null;
    }

    /**
     * This creates the manager lazily from service. It therefore needs serviceStarted to have run,
     * and the cached manager outlives serviceStopped.
     */
    public NotificationManager getNotificationManager()
    {
        if (notificationManager == null)
        {
            notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Acts only on transitions: a positive count with no notification creates one, and zero or
     * less with one present removes it. Repeated positive counts do not re-post.
     */
    public void receivedInvitesChanged(int numReceived)
    {
        boolean hasReceived = (numReceived > 0);

        // If we have a received invitations
        if (hasReceived && invitesNotification == null)
        {
            invitesNotification = new NotificationList$NotificationInviteReceived(this);
        }
        else if (!hasReceived && invitesNotification != null)
        {
            // Remove invitation notification since we have no received invites
            invitesNotification.remove();
            invitesNotification = null;
        }
    }

    public void receivedGroupsChanged(int numReceived)
    {
        boolean hasReceived = (numReceived > 0);

        // If we have a received group invitation
        if (hasReceived && groupsNotification == null)
        {
            groupsNotification = new NotificationList$NotificationGroupsReceived(this);
        }
        else if (!hasReceived && groupsNotification != null)
        {
            // Remove group notification since we have no received group invitations
            groupsNotification.remove();
            groupsNotification = null;
        }
    }

    public void receivedRequestsChanged(int numReceived)
    {
        boolean hasReceived = (numReceived > 0);

        // If we have a received request
        if (hasReceived && requestsNotification == null)
        {
            requestsNotification = new NotificationList$NotificationRequestReceived(this);
        }
        else if (!hasReceived && requestsNotification != null)
        {
            // Remove request notification since we have no received requests
            requestsNotification.remove();
            requestsNotification = null;
        }
    }

    /**
     * Does nothing unless briroto is set and expire-on-arrival is configured as 1.
     */
    public void addTicketArrivedEvent(GTicket ticket)
    {
        if (null != briroto)
        {
            GConfig config = briroto.getConfig();
            if ((null != config) && (1 == config.getExpireOnArrival()))
            {
                long when = System.currentTimeMillis();
                // The entry is added to the list so that update() can keep it while its ticket
                // still has time left and drop it otherwise.
                add(new NotificationList$NotificationArrived(this, ticket.getId(), when));
            }
        }
    }

    /**
     * Updates the state of the notifications marking them for removal if the condition that triggered the notification is no longer valid
     */
    public void update()
    {
        // Mark all notifications to be removed, later we will reset them as needed based on the tickets
        for (NotificationList$NotificationBase notification : this)
        {
            // If we can be removed, we mark it for now
            if (notification.canBeRemoved())
            {
                notification.pendingRemoval = true;
            }
        }

        // Counters start at zero; with no briroto or history manager they stay zero and no global
        // notification is kept.
        long remaining = 0;
        // A single timestamp is passed to every updateContent call in this pass.
        long when = System.currentTimeMillis();
        int numActive = 0;
        int numArrived = 0;
        int numInvites = 0;
        int numViewers = 0;
        int numViewing = 0;
        if (null != briroto)
        {
            long currentTime = briroto.getTime();
            GHistoryManagerPrivate historyManager = (GHistoryManagerPrivate) briroto.getHistoryManager();
            if (null != historyManager)
            {
                // The scan stops at the first sibling ticket or inactive ticket, so tickets after
                // it are not counted.
                for (GTicket ticket : Helpers.emptyIfNull(briroto.getHistoryManager().getTickets()))
                {
                    if (ticket.isSibling() || !historyManager.isActive(ticket, currentTime))
                    {
                        break;
                    }

                    // The remaining time is clamped at 0, so an expired ticket counts as active
                    // but adds no viewers and does not raise numArrived.
                    long ticketRemaining = (ticket.getExpireTime() > currentTime) ? (ticket.getExpireTime() - currentTime) : 0;
                    ++numActive;
                    if (ticketRemaining > 0)
                    {
                        ++numArrived;
                        int ticketInvites = 0;
                        int ticketViewers = 0;
                        int ticketViewing = 0;
                        for (GInvite invite : Helpers.emptyIfNull(ticket.getInvites()))
                        {
                            ++ticketInvites;
                            ticketViewers += invite.getViewers();
                            ticketViewing += invite.getViewing();
                        }
                        numViewing += ticketViewing;
                        numViewers += ticketViewers;
                        numInvites += ticketInvites;
                        // Without expire-on-arrival, arrived notifications keep their removal mark
                        // and are dropped below.
                        if (1 == briroto.getConfig().getExpireOnArrival())
                        {
                            // Keep the first non-ongoing notification belonging to this ticket
                            for (NotificationList$NotificationBase notification : this)
                            {
                                if (Helpers.safeEquals(notification.ticketId, ticket.getId()) && !notification.isOngoing())
                                {
                                    notification.pendingRemoval = false;
                                    break;
                                }
                            }
                        }
                    }
                    // This takes the maximum: tickets with 30000 and 90000 ms left give remaining
                    // = 90000.
                    if ((ticketRemaining > remaining) || (0 == remaining))
                    {
                        remaining = ticketRemaining;
                    }
                }
            }
        }

        NotificationList$NotificationBase globalPreserved = null;
        boolean anyForegroundPreserved = false;
        // index advances only when the entry stays, because remove(index) shifts the next entry
        // into the current slot.
        for (int index = 0; index < size(); )
        {
            NotificationList$NotificationBase notification = get(index);
            // The first entry with a null ticket id is kept as the global one while any ticket is
            // active. With no active tickets it keeps its mark and is removed.
            if ((0 < numActive) && (null == globalPreserved) && (null == notification.ticketId))
            {
                notification.pendingRemoval = false;
                if (notification == foregroundNotification)
                {
                    anyForegroundPreserved = true;
                }
                globalPreserved = notification;
                notification.updateContent(null, numArrived, numViewing, numViewers, numInvites, remaining, when);
            }
            if (notification.pendingRemoval)
            {
                notification.remove();
                remove(index);
            }
            else
            {
                ++index;
            }
        }

        // No global entry survived, so a new one is created, added and given content right away.
        if ((0 < numActive) && (null == globalPreserved))
        {
            globalPreserved = new NotificationList$NotificationGlobal(this);
            add(globalPreserved);
            globalPreserved.updateContent(null, numArrived, numViewing, numViewers, numInvites, remaining, when);
        }

        // If the foreground entry survived, nothing changes. Otherwise the global entry is
        // promoted, or foreground mode stops when there is none.
        if (!anyForegroundPreserved)
        {
            if (null != globalPreserved)
            {
                foregroundNotification = globalPreserved;
                Reflection$_Service.startForeground(service, foregroundNotification.notificationId, foregroundNotification);
            }
            else if ((null != foregroundNotification))
            {
                Reflection$_Service.stopForeground(service, true);
                foregroundNotification = null;
            }
        }

        // The old callback is cleared first so that calls from several places still leave only one
        // pending tick. The one-second refresh continues only while the list is non-empty.
        handler.removeCallbacks(this);
        if (!isEmpty())
        {
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * Ongoing entries are skipped, so the global notification is never removed here. The method
     * returns false when no match is found.
     */
    public boolean removeByTicketId(String ticketId)
    {
        Debug.log(1, "Removing Notification");

        boolean result = false;

        // Find the first non-ongoing notification for the ticket
        NotificationList$NotificationBase notification = null;
        for (NotificationList$NotificationBase walkNotification : this)
        {
            if (!walkNotification.isOngoing() && Helpers.safeEquals(walkNotification.ticketId, ticketId))
            {
                notification = walkNotification;
                break;
            }
        }

        if (notification != null)
        {
            notification.remove();
            remove(notification);
            result = true;
        }

        return result;
    }

    /**
     * The id is matched against every list entry, the global one included. The received-count
     * notifications are not in the list and cannot be found this way.
     */
    public boolean removeByNotificationId(int notificationId)
    {
        Debug.log(1, "Removing Notification");

        boolean result = false;

        // Find the notification with the given id
        NotificationList$NotificationBase notification = null;
        for (NotificationList$NotificationBase walkNotification : this)
        {
            if (walkNotification.notificationId == notificationId)
            {
                notification = walkNotification;
                break;
            }
        }

        if (notification != null)
        {
            notification.remove();
            remove(notification);
            result = true;
        }

        return result;
    }

    // Runnable
    @Override
    public void run()
    {
        // This runs on the handler about once a second while notifications exist, which keeps the
        // countdown text current.
        update();
    }

    // GEventListener
    @Override
    public void eventsOccurred(GBriroto briroto, int type, int code, Object object)
    {
        // Each case checks its own bits in code. Unlisted types are ignored.
        switch (type)
        {
        case 1:
            if ((0x200000 & code) != 0)
            {
                // Adding the arrived notification comes before the update check so that a later
                // update in the same call can keep it.
                addTicketArrivedEvent((GTicket) object);
            }
            if ((0x1E0000 & code) != 0)
            {
                update();
            }
            break;

        case 5:
            if ((code & 3) != 0)
            {
                update();
            }
            break;

        case 6:
            update();
            break;

        case 131074:
            if (0 != (code & 1))
            {
                // object is expected to be a Long here. It is unboxed and narrowed to int.
                receivedInvitesChanged((int) (long)((Long) object));
            }
            if (0 != (code & 2))
            {
                receivedGroupsChanged((int) (long)((Long) object));
            }
            else if (0 != (code & 4))
            {
                receivedRequestsChanged((int) (long)((Long) object));
            }
            else if (0 != (code & 0x20))
            {
                // Here the Long carries a notification id rather than a count.
                removeByNotificationId((int) (long)((Long) object));
            }
            break;
        }
    }
}
