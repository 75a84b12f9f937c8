package com.briroto.android.hal;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.lib.json.JsonSerializer;
import com.briroto.android.ui.NotificationList;

import java.util.Enumeration;

/**
 * Background service that keeps the process running while the platform is started and shows
 * the sharing notifications. Notification taps come back here as start intents.
 */
public class BrirotoService extends Service
{
    /**
     * The started platform (set by the service wrapper), or null.
     */
    public static GBriroto _briroto;

    private static final String ACTION_VIEW = "com.briroto.android.action.VIEW";

    /** Told to the app: the service has started, and a notification was tapped */
    private static final String ACTION_STARTED = "com.briroto.android.hal.service.STARTED";
    private static final String ACTION_NOTIFICATION = "com.briroto.android.hal.service.NOTIFICATION";

    /**
     * Intent for a notification tap, which the service hands to the app.
     */
    public static Intent getServiceNotificationIntent(Context context)
    {
        Intent intent = new Intent(context, BrirotoService.class);
        intent.setAction(ACTION_VIEW);
        return intent;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        sendBroadcast(new Intent(ACTION_STARTED).setPackage(getPackageName()));
        if (null != _briroto)
        {
            _notifications = new NotificationList();
            _notifications.serviceStarted(this, _briroto);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if ((null != intent) && (null != intent.getAction()))
        {
            handleAction(intent.getAction());
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        if (null != _notifications)
        {
            _notifications.serviceStopped();
            _notifications = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Notification actions are JSON objects: an "..._ACTION" member ("expire" or "clear"),
     * "tid" the ticket id and "nid" the notification id.
     */
    private void handleAction(String action)
    {
        if (ACTION_VIEW.equals(action))
        {
            // The app opens the conversation of the longest share.
            sendBroadcast(new Intent(ACTION_NOTIFICATION).setPackage(getPackageName()));
            return;
        }
        GPrimitive data = JsonSerializer.toPrimitive(action);
        if ((null == data) || (GPrimitive.OBJECT != data.type()))
        {
            return;
        }
        String what = null;
        Enumeration<String> keys = data.getKeys();
        while (keys.hasMoreElements())
        {
            String key = keys.nextElement();
            if (key.endsWith("_ACTION"))
            {
                what = data.getString(key);
            }
        }
        if ("expire".equals(what) && (null != _briroto))
        {
            GTicket ticket = _briroto.getHistoryManager().findTicketByTicketId(data.getString("tid"));
            if (null != ticket)
            {
                ticket.expire();
            }
        }
        if ((null != _notifications) && data.hasKey("nid"))
        {
            _notifications.removeByNotificationId((int)data.getLong("nid"));
        }
    }

    private NotificationList _notifications;
}
