/*
 * Provides the ongoing summary notification that NotificationList.update creates when active
 * tickets exist. The constructor only sets fixed fields and does not post. Each updateContent call
 * picks an icon, title and message from the counts and from network and battery state, then
 * re-posts under the same id. The ticker text appears only on the first update.
 */
package com.briroto.android.ui;

import android.app.PendingIntent;

import com.briroto.android.api.GBatteryManager;
import com.briroto.android.api.GNetworkManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.R$string;
import com.briroto.android.hal.BrirotoService;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.Debug;

public class NotificationList$NotificationGlobal extends NotificationList$NotificationBase
{
    final NotificationList  list;
    /**
     * Starts true, so only the first updateContent shows a ticker. Later refreshes pass a null
     * ticker and do not replay it.
     */
    private boolean         tickerPending = true;

    NotificationList$NotificationGlobal(NotificationList list)
    {
        // A null ticket id is how update() recognises this as the global entry.
        super(list, null);

        this.list = list;

        try
        {
            tickerText = null;
            icon = list.resourceGateway.getDrawable(0);
            when = 0;
            flags |= FLAG_ONLY_ALERT_ONCE | FLAG_ONGOING_EVENT;
            contentIntent = PendingIntent.getService(list.service, 0, BrirotoService.getServiceNotificationIntent(list.service), 0);
        }
        catch (Exception e)
        {
            Debug.ex(e, false);
        }
    }

    @Override
    protected boolean isOngoing()
    {
        return true;
    }

    @Override
    protected void updateContent(GTicket ticket, int numActiveTickets, int numViewing, int totalViewers, int totalInvites, long timeRemaining, long timeStamp)
    {
        // Needs list.briroto; update() calls this only while tickets are counted, which requires
        // briroto.
        GNetworkManager networkManager = list.briroto.getNetworkManager();
        // A missing network manager counts as a network error. A missing battery manager counts as
        // no warning.
        boolean hasNetworkError = (null == networkManager) || networkManager.isNetworkError();
        GBatteryManager batteryManager = list.briroto.getBatteryManager();
        boolean hasBatteryWarning = (null != batteryManager) && (!batteryManager.isBatteryOk());
        // A network or battery problem replaces the viewer-count icon. Otherwise numViewing picks
        // the icon, for example 3 viewers gives getDrawable(3).
        icon = (hasNetworkError || hasBatteryWarning) ? list.resourceGateway.getDrawable(13) : iconForLevel(numViewing);
        when = 0;
        // The default title is the application label. It is replaced by the remaining-time title
        // only when timeRemaining is positive.
        String title = list.service.getString(list.service.getApplicationInfo().labelRes);
        if (timeRemaining > 0)
        {
            title = String.format(list.service.getString(R$string.remaining_title), Helpers.formatDuration(timeRemaining));
        }
        // Priority is network error, then battery warning, then counts, then no-active text.
        // numActiveTickets receives update()'s numArrived, the tickets with time left.
        String message = hasNetworkError ? list.service.getString(R$string.no_network_connection) :
                            hasBatteryWarning ? list.service.getString(R$string.low_battey_warning) :
                                (numActiveTickets > 0) ? String.format(list.service.getString(R$string.remaining_details), numViewing, totalViewers) :
                                    list.service.getString(R$string.no_active_glympses);

        if (tickerPending)
        {
            tickerText = title;
            tickerPending = false;
        }
        else
        {
            tickerText = null;
        }

        setLatestEventInfo(list.service, title, message, contentIntent);

        // The flags are set again so each re-post stays ongoing and silent.
        flags |= FLAG_ONLY_ALERT_ONCE | FLAG_ONGOING_EVENT;
        when = 0;

        try
        {
            // The same notificationId is reused, so notify replaces the existing notification
            // instead of adding a new one.
            list.getNotificationManager().notify(notificationId, this);
        }
        catch (Exception e)
        {
            Debug.ex(e, false);
        }
    }
}
