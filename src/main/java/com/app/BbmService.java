package com.app;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.SystemClock;

import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.receiver.ConnectivityChangeReceiver;
import com.app.receiver.LocationTimeZoneChangedReceiver;
import com.app.receiver.MixPanelUpdates;
import com.app.receiver.NetworkChangeMonitor;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.NativeServiceLayer;
import com.calvilio.events.ServiceLayer;
import com.calvilio.events.UserProfile;
import com.calvilio.ui.notifications.NotificationTray;

/**
 * Hosts the core service layer in the app's process. Alaska starts it and binds it; BbmBinder
 * hands its three streams and its settings state to the app.
 */
public final class BbmService extends Service {

    /** Id of the ongoing notification; the tray's own notification uses 2 */
    private static final int ONGOING_NOTIFICATION_ID = 1;

    /** How often the health check restarts a stopped service layer */
    private static final long HEALTH_CHECK_INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    ServiceLayer serviceLayer;

    /** The Ads stream */
    ConnectionApi nearbyLocation;

    /** The Core stream */
    ConnectionApi presenceState;

    /** The Groups stream */
    ConnectionApi chatSettings;

    /** The platform's settings state, reloaded when the service layer's value changes */
    AsyncLoader stateHolder;

    private BackgroundTask settingsMonitor;

    private final IBinder binder = new BbmBinder(this);

    private final ConnectivityChangeReceiver connectivityReceiver = new ConnectivityChangeReceiver();

    private final NetworkChangeMonitor networkMonitor = new NetworkChangeMonitor();

    private final LocationTimeZoneChangedReceiver timeZoneReceiver = new LocationTimeZoneChangedReceiver();

    private boolean receiversRegistered = false;

    private boolean foreground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logLifecycleEvent("onCreate", BbmService.class);
        serviceLayer = new NativeServiceLayer(getApplicationContext(), getFilesDir(), getAssets(), BbmService.class);
        nearbyLocation = serviceLayer.getAdsHandler();
        presenceState = serviceLayer.getCoreHandler();
        chatSettings = serviceLayer.getGroupsHandler();
        stateHolder = new SettingsLoader(this);
        settingsMonitor = new SettingsMonitor(this);
        settingsMonitor.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the native service layer exists, so a mock request is logged and the native one runs.
        if (intent != null && intent.getBooleanExtra("com.calvilio.BBMService.mock_service", false)) {
            AppLogger.logInfo("BBMService mock service requested, using the native service layer");
        }
        serviceLayer.start();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLogger.logLifecycleEvent("onBind", BbmService.class);
        return binder;
    }

    @Override
    public void onDestroy() {
        AppLogger.logLifecycleEvent("onDestroy", BbmService.class);
        settingsMonitor.stop();
        if (receiversRegistered) {
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(networkMonitor);
            unregisterReceiver(timeZoneReceiver);
            receiversRegistered = false;
        }
        super.onDestroy();
    }

    /**
     * Registers the connectivity and time zone receivers with this service, once; newer systems no
     * longer deliver these broadcasts to receivers declared in the manifest.
     */
    final void registerReceivers() {
        if (!receiversRegistered) {
            final IntentFilter connectivity = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(connectivityReceiver, connectivity);
            registerReceiver(networkMonitor, connectivity);
            registerReceiver(timeZoneReceiver, new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED));
            receiversRegistered = true;
        }
    }

    /**
     * Shows the ongoing notification while the sticky notification setting is on and the
     * credentials are complete; removes it otherwise.
     */
    final void toggleForegroundNotification() {
        final boolean show = Alaska.getPreferenceStore().isStickyNotification()
                && ((UserProfile) stateHolder.get()).isComplete;
        if (show) {
            final NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            startForeground(ONGOING_NOTIFICATION_ID,
                    NotificationTray.buildOngoingNotification(this, network != null && network.isConnected()));
            foreground = true;
        } else if (foreground) {
            stopForeground(true);
            foreground = false;
        }
    }

    private static PendingIntent mixpanelIntent(Context context, int flags) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, MixPanelUpdates.class),
                flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Daily upload of the analytics report, scheduled once */
    final void scheduleMixpanelUpdates() {
        if (mixpanelIntent(this, PendingIntent.FLAG_NO_CREATE) == null) {
            final AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarms.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, mixpanelIntent(this, PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    static void cancelMixpanelUpdates(Context context) {
        final PendingIntent pending = mixpanelIntent(context, PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            pending.cancel();
        }
    }

    private PendingIntent healthCheckIntent(int flags) {
        final Intent intent = new Intent(this, BbmService.class);
        intent.putExtra("com.calvilio.BBMService.mock_service", Alaska.mockService);
        return PendingIntent.getService(this, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Starts this service now and then, which starts the service layer again if it stopped */
    final void scheduleHealthCheck() {
        if (healthCheckIntent(PendingIntent.FLAG_NO_CREATE) == null) {
            final AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()
                    + HEALTH_CHECK_INTERVAL, HEALTH_CHECK_INTERVAL, healthCheckIntent(PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    final void cancelHealthCheck() {
        final PendingIntent pending = healthCheckIntent(PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            pending.cancel();
        }
    }
}
