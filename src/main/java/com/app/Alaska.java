/*
 * Sets up the app's process-wide objects once in onCreate and hands them out through static
 * getters. Most getters therefore return null or throw until onCreate has run on a device that
 * does not match the manufacturer check. Three switchable connections each feed one manager, the
 * managers are bundled into serviceLayer, and the notification tray takes its sources from two of
 * those connections. onCreate then starts the setup manager's monitors, starts and binds the
 * background service, and opens the image and HTTP caches. Memory callbacks trim those caches
 * later, and a trust manager factory is built lazily from a bundled CA file.
 */
package com.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.preference.PreferenceManager;

import com.belralio.sponsor.SponsoredPostManager;
import com.calvilio.group.ApiClient;
import com.calvilio.events.AuthStatus;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.ConnectionState;
import com.calvilio.events.SwitchableConnection;
import com.calvilio.events.UserProfile;
import com.app.iceberg.ContactEntry;
import com.app.iceberg.IcebergManager;
import com.app.observable.AsyncLoader;
import com.app.observable.ItemSource;
import com.app.observable.ValueHolder;
import com.calvilio.request.UserProfileManager;
import com.app.request.cache.CacheListener;
import com.app.request.cache.SimpleCacheListener;
import com.app.setup.SetupManager;
import com.app.setup.SetupState;
import com.app.setup.SetupStateResult;
import com.calvilio.contacts.SuggestedContactsLoader;
import com.app.analytics.EventTracker;
import com.calvilio.ui.notifications.ChannelNotificationManager;
import com.calvilio.ui.notifications.GroupNotificationManager;
import com.calvilio.ui.notifications.NotificationTray;
import com.calvilio.ui.notifications.PendingItemsTracker;
import com.app.util.ActivityUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManagerFactory;

/** This is the container class for static resources. */
public class Alaska extends Application implements AppHost {

    /**
     * Read when the service intent is built in onCreate and bindBbmService and passed as the
     * mock_service extra, so it has effect only if set before those run.
     */
    public static boolean mockService = false;
    
    /**
     * Connection given to SponsoredPostManager in onCreate; getBackupStore returns this one.
     */
    static SwitchableConnection mainStore = new SwitchableConnection();
	
    /**
     * Connection used by UserProfileManager, the pending-items tracker and the channel
     * notification manager; getMainStore returns it and hasConnectionFailed checks it.
     */
    static SwitchableConnection sessionStore = new SwitchableConnection();
	
    /**
     * Connection behind ApiClient and the group notification manager; hasConnectionFailed checks
     * it as well.
     */
    static SwitchableConnection backupStore = new SwitchableConnection();
	
    /**
     * One cache listener shared by all three managers; onTrimMemory clears it at RUNNING_LOW and
     * above.
     */
    private static CacheListener connectionFactory = new SimpleCacheListener();
	
    /**
     * Seeded with a new UserProfile rather than null; refreshSession reads its isPlaceholder flag.
     */
    static ValueHolder<UserProfile> dataHolder = new ValueHolder<>(new UserProfile());

    private static SetupManager setupManager;
	
    private static NotificationTray uiController;
	
    private static AppPreferences preferences;
	
    private static IcebergManager icebergHolder;
	
    /**
     * Holds the three managers built in onCreate; getters that read dataStore, config or
     * sessionStore from it throw NullPointerException before then, getModel being the one that
     * checks for null.
     */
    private static AppComponents serviceLayer;
	
    private static EventTracker appLifecycle;
	
	/**
	 * getPreferences, getIcebergHolder and createTrustManagerFactory use this as their Context, so
	 * they depend on onCreate having set it.
	 */
	private static Alaska instance;
	
    private ImageLoader imageLoader;
	
    /**
     * Enabled at the very start of onCreate; getStore returns its current value.
     */
    AsyncLoader<AuthStatus> stateListener = new CredentialStateSupplier(this);
	
	/**
	 * Cached result of createTrustManagerFactory; stays null after a failed build, so the next
	 * call tries again.
	 */
	private static TrustManagerFactory trustManager = null;
	
    public boolean inForeground = false;
	
	private ActivityLifecycleRegistrar appTracker;
	
    /**
     * Package-visible and not assigned in this class; refreshState and closeSession do nothing
     * while it is null.
     */
    BbmBinder sessionController;
	
    /**
     * True only after bindService reported success; it guards both onCreate and bindBbmService
     * against starting or binding a second time.
     */
    private boolean serviceBound;
	
	private final Thread startupThread = new CrittercismThread(this);
	
	private final ServiceConnection serviceConnection = new BbmServiceConnection(this);
	
	private final ElapsedTimer paneTimer = new ElapsedTimer("Opening conversation pane");

    /**
     * Weak, so the loader can be garbage collected when nothing else holds it; getConversationPane
     * then builds a fresh one.
     */
    private WeakReference<SuggestedContactsLoader> cachedPane = new WeakReference<SuggestedContactsLoader>(null);

    public final SuggestedContactsLoader getConversationPane() {
        // Reuses the loader while it is still reachable; otherwise builds one from the iceberg
        // contacts and the profile manager, which needs serviceLayer to be set already.
        SuggestedContactsLoader result = cachedPane.get();
        if (result == null) {
            result = new SuggestedContactsLoader(getIcebergHolder().getContacts(), serviceLayer.dataStore);
            cachedPane = new WeakReference<SuggestedContactsLoader>(result);
        }
        return result;
    }

    public final void clearForeground() {
        inForeground = false;
    }

    public final boolean isInForeground() {
        return inForeground;
    }

    /**
     * Returns sessionStore, the connection behind the profile manager.
     */
    public static ConnectionApi getMainStore() {
        return sessionStore;
    }

    /**
     * Returns mainStore, the connection behind the sponsored post manager.
     */
    public static ConnectionApi getBackupStore() {
        return mainStore;
    }

    /**
     * Returns the whole AppComponents bundle built in onCreate, or null before that.
     */
    public static AppComponents getSessionStore() {
        return serviceLayer;
    }

    public static SponsoredPostManager getSponsoredPostManager() {
        return serviceLayer.config;
    }

    public static UserProfileManager getUserProfileManager() {
        return serviceLayer.dataStore;
    }

    // The same data model under the names the screens use for it.
    public static UserProfileManager getModel() {
        // Null before the services exist; the logger calls this that early.
        return serviceLayer == null ? null : serviceLayer.dataStore;
    }

    public static UserProfileManager getProfileManager() {
        return serviceLayer.dataStore;
    }

    public static UserProfileManager getDataService() {
        return serviceLayer.dataStore;
    }

    public static UserProfileManager getService() {
        return serviceLayer.dataStore;
    }

    public static UserProfileManager getMainService() {
        return serviceLayer.dataStore;
    }

    public static UserProfileManager getChannelModel() {
        return serviceLayer.dataStore;
    }

    public static UserProfileManager getChannelService() {
        return serviceLayer.dataStore;
    }

    public static UserProfileManager getChannelDataService() {
        return serviceLayer.dataStore;
    }

    /** Crash reports stay on the device: makes sure the crash reporter handles uncaught errors. */
    public static void initCrashReporting() {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter());
        }
    }

    public static SponsoredPostManager getSponsorManager() {
        return serviceLayer.config;
    }

    public static SponsoredPostManager getSponsorService() {
        return serviceLayer.config;
    }

    public static EventTracker getAnalytics() {
        return appLifecycle;
    }

    /**
     * Stops the engine of the session controller; closeSession is the counterpart that calls
     * startEngine.
     */
    @Override
    public final void refreshState() {
        if (sessionController != null) {
            sessionController.stopEngine();
        }
    }

    public static ApiClient getConnectionHelper() {
        return serviceLayer.sessionStore;
    }

    public static EventTracker getLifecycle() {
        return appLifecycle;
    }

    /**
     * Reads the default shared preferences through instance, so it needs onCreate to have set
     * instance.
     */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(instance);
    }

    public static NotificationTray getUiController() {
        return uiController;
    }

    public static UserProfile getDataHolderValue() {
        return dataHolder.get();
    }

    public static AppPreferences getPreferenceStore() {
        return preferences;
    }

    @Override
    public final SetupManager getSetupState() {
        return setupManager;
    }

    public static SetupManager getSetupManager() {
        return setupManager;
    }

    @Override
    public final boolean hasConnectionFailed() {
        // True when either sessionStore or backupStore reports FAILED.
        return sessionStore.getState() == ConnectionState.FAILED || backupStore.getState() == ConnectionState.FAILED;
    }

    public static Alaska getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.stateListener.enabled = true;

		// On a device whose manufacturer string matches this literal, ignoring case, the process
		// kills itself at once. None of the setup below runs, so every static field keeps its
		// initial value.
		if (Build.MANUFACTURER.equalsIgnoreCase("RIM")) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
			AppLogger.setLogDir(getFilesDir().getAbsolutePath() + "/logs");
			// Timestamp with a numeric zone offset, formatted in the US locale so digits and
			// separators do not depend on the device language.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
			AppLogger.logInfo("BBM Version: %s, build: %s Date: %s", getVersionName(), BuildConfig.DEFAULT_CHANNEL, dateFormat.format(new Date()));
			AppLogger.logLifecycleEvent("onCreate", Alaska.class);
			// Must come before BrirotoManager init and any getIcebergHolder call, because both
			// read instance.
			instance = this;

            File logDir = new File(getFilesDir(), "logs");
            // Creates the app-private log directory so the path given to CrashReporter exists.
            logDir.mkdirs();
            // Installed unconditionally, replacing any earlier default handler;
            // initCrashReporting, by contrast, leaves an existing CrashReporter in place.
            Thread.UncaughtExceptionHandler handler = new CrashReporter(logDir.getAbsolutePath());
			Thread.setDefaultUncaughtExceptionHandler(handler);
			
            appLifecycle = new EventTracker(this);
            if (com.google.analytics.tracking.android.p.a == null) {
                com.google.analytics.tracking.android.p.a = new com.google.analytics.tracking.android.p(this);
            }
            com.google.analytics.tracking.android.p tracker = com.google.analytics.tracking.android.p.a;
            // A Thread can be started only once, so the NEW-state check keeps a repeated onCreate
            // from throwing IllegalThreadStateException.
            if (startupThread != null && startupThread.getState() == Thread.State.NEW) {
                startupThread.start();
            }

			preferences = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);

            // Each manager gets its own connection, but all share connectionFactory; AppComponents
            // receives them as profile manager, API client and sponsored post manager, later read
            // as dataStore, sessionStore and config.
            SponsoredPostManager sponsoredPostManager = new SponsoredPostManager(mainStore, this, connectionFactory);
            UserProfileManager userProfileManager = new UserProfileManager(sessionStore, this, connectionFactory);
            ApiClient apiClient = new ApiClient(backupStore, connectionFactory);
            serviceLayer = new AppComponents(userProfileManager, apiClient, sponsoredPostManager);
            
            // The pending-items and channel sources listen on sessionStore and the group source on
            // backupStore; all three are added to the tray below.
            PendingItemsTracker itemsTracker = new PendingItemsTracker(sessionStore);
            ChannelNotificationManager channelNotificationManager = new ChannelNotificationManager(sessionStore);
            GroupNotificationManager groupNotificationManager = new GroupNotificationManager(backupStore);
			BrirotoManager.getInstance().init(instance);
            uiController = new NotificationTray(this);
            uiController.addSource(itemsTracker);
            uiController.addSource(channelNotificationManager);
            uiController.addSource(groupNotificationManager);
			
            // Every monitor of the setup manager is started here; lastState is reset and enabled
            // before its poll task starts.
            setupManager = new SetupManager(this, serviceLayer.dataStore);
            setupManager.loadingMonitor.start();
            setupManager.credentialsMonitor.start();
            setupManager.appContext.monitor.start();
            setupManager.lastState.reset();
            setupManager.lastState.enabled = true;
			
            setupManager.lastState.pollTask.start();
            setupManager.onAuthState.start();
			
            setupManager.setupState.monitor.start();

			AppLogger.logInfo("Alaska maybe startServiceLayer, LOAD_SHUNT %s, IsBound %s", false, serviceBound);
			// The service is started before binding because bindBbmService binds with flags 0,
			// which connects only to a service that is already running rather than creating it.
			if (!serviceBound) {
                Intent service = new Intent(getApplicationContext(), BbmService.class);
                service.putExtra("com.calvilio.BBMService.mock_service", mockService);
                startService(service);
				bindBbmService();
			}

			DiskCache diskCache;
			try {
				// Image disk cache in the app cache directory, capped at 5 * 1024 * 1024 =
				// 5,242,880 bytes, with file names from hash codes; failing to open it aborts
				// onCreate with IllegalStateException.
				diskCache = new LruDiskCache(this.getCacheDir(), new HashCodeFileNameGenerator(), 5 * 1024*1024);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot open image cache in " + this.getCacheDir(), e);
			}
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).diskCache(diskCache).build();
			this.imageLoader = ImageLoader.getInstance();
			this.imageLoader.init(config);
			
			try {
                File httpCacheDir = new File(getCacheDir(), "HttpResponseCache");
                // HTTP cache of 10 * 1024 * 1024 = 10,485,760 bytes; unlike the image cache, a
                // failure here is only logged and startup continues.
                HttpResponseCache.install(httpCacheDir, 10 * 1024*1024);
			} catch (IOException e) {
				AppLogger.logError(e);
			}

			this.appTracker = new ActivityLifecycleRegistrar(this);
		}
    }

	
	public final void bindBbmService() {
		if (!serviceBound) {
            Intent service = new Intent(getApplicationContext(), BbmService.class);
            service.putExtra("com.calvilio.BBMService.mock_service", mockService);
            // serviceBound takes the result of bindService, so a failed bind leaves it false and a
            // later call tries again.
            this.serviceBound = bindService(service, serviceConnection, 0);
		}
	}
	
    public static boolean isMockEnabled() {
        return false;
    }

    /**
     * Returns an empty string instead of throwing when the package info cannot be read.
     */
    public final String getVersionName() {
        String result = "";
        try {
            PackageInfo info = getPackageInfo();
            result = info.versionName;
        } catch (Exception e) {
            AppLogger.logWarningMessage("getVersionName() version name not returned");
        }
        return result;
    }
	
    public final PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        PackageInfo result;
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        result = packageManager.getPackageInfo(packageName, 0);
        return result;
    }
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AppLogger.logLifecycleEvent("onLowMemory", Alaska.class);
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		AppLogger.logLifecycleEvent("onTrimMemory", Alaska.class);
		String levelDescriptor;
		// Maps the level to its constant name for the log line only; levels not listed are logged
		// as "unknown".
		switch(level) {
            case TRIM_MEMORY_BACKGROUND:
                levelDescriptor = "TRIM_MEMORY_BACKGROUND";
                break;
            case TRIM_MEMORY_COMPLETE:
                levelDescriptor = "TRIM_MEMORY_COMPLETE";
                break;
            case TRIM_MEMORY_MODERATE:
                levelDescriptor = "TRIM_MEMORY_MODERATE";
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                levelDescriptor = "TRIM_MEMORY_RUNNING_CRITICAL";
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                levelDescriptor = "TRIM_MEMORY_RUNNING_LOW";
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                levelDescriptor = "TRIM_MEMORY_RUNNING_MODERATE";
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                levelDescriptor = "TRIM_MEMORY_UI_HIDDEN";
                break;
            default:
                levelDescriptor = "unknown";
                break;
		}
		AppLogger.logInfo("Trim Memory level %d %s", level, levelDescriptor);

        // Trim levels rise with pressure: RUNNING_MODERATE 5, RUNNING_LOW 10, RUNNING_CRITICAL 15,
        // UI_HIDDEN 20, BACKGROUND 40, MODERATE 60, COMPLETE 80. Level 20 therefore saves
        // lifecycle state and clears the connection cache, while level 5 does neither. Every level
        // trims the profile storage cache and activity memory below.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            appLifecycle.saveState(this);
        }
		if (level >= TRIM_MEMORY_RUNNING_LOW) {
            connectionFactory.clearCache();
        }
		serviceLayer.dataStore.storage.trimCache();
        ActivityUtils.trimMemory();
	}
	
    @Override
    public final boolean isActive() {
		// Reads the setup manager's current screen, so it throws if called before onCreate has
		// created setupManager.
		SetupState screen = setupManager.getActiveScreen().state;
        return screen != SetupState.STATE_MAIN_UI && screen != SetupState.STATE_PENDING;
    }

    public static SetupStateResult getSetupStateResult() {
        SetupStateResult lastResult = setupManager.getActiveScreen();
        return lastResult;
    }

    public final void refreshSession() {
        // Starts the session controller's engine only while the held profile is still a
        // placeholder.
        if (getDataHolderValue().isPlaceholder) {
            closeSession();
        }
    }
	
    public final void closeSession() {
        if (sessionController != null) {
            sessionController.startEngine();
        }
    }
	
	public final void markPaneOpened() {
        // touchPane does nothing until this call has set a nonzero startTime.
        this.paneTimer.startTime = System.currentTimeMillis();
	}
	
    public final void touchPane() {
        ElapsedTimer timer = this.paneTimer;
		// A startTime of 0 means markPaneOpened has not run. Each touch updates lastTick, but the
		// tick runnable is posted only while running is false, so repeated touches within one
		// interval schedule a single post.
		if (timer.startTime != 0L) {
            timer.lastTick = System.currentTimeMillis();
            if (!timer.running) {
                timer.running = true;
                timer.handler.postDelayed(timer.tickRunnable, timer.interval);
            }
		}
	}

    public static ItemSource<List<ContactEntry>> getContacts() {
        return getIcebergHolder().getContacts();
    }
	
    public static boolean isConnected() {
        return getIcebergHolder().isSyncAllowed();
    }
	
	/**
	 * Created on first use from instance, so any iceberg getter called before onCreate passes a
	 * null context.
	 */
	private static IcebergManager getIcebergHolder() {
		if (icebergHolder == null) {
			icebergHolder = new IcebergManager(instance);
		}
		return icebergHolder;
	}
	
	public static void resetIceberg() {
        // Creates the iceberg manager first if it does not exist yet, then refreshes its cache.
        getIcebergHolder().refreshCache();
	}

    @Override
    public final AuthStatus getStore() {
        return this.stateListener.get();
    }

    @Override
    public Context getApplicationContext() {
        // Returns the Application itself, so intents and the service binding built from this
        // context use this object.
        return this;
    }

    /**
     * Builds the factory once: every certificate in the asset certs/ca.pem goes into an empty BKS
     * key store, and the factory is initialised from that store. Any exception is logged and
     * leaves the cache null, so the method returns null and retries on the next call; the asset
     * stream is closed in every case.
     */
    public static TrustManagerFactory createTrustManagerFactory() {
        InputStream caInput = null;
		if (trustManager == null) {
			try {
                caInput = instance.getAssets().open("certs/ca.pem");
                KeyStore trustStore = KeyStore.getInstance("BKS");
                trustStore.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                int i = 0;
                for (Certificate cert : factory.generateCertificates(caInput)){
                    // The post-increment names the first alias cert0, then cert1, and so on in
                    // file order.
                    trustStore.setCertificateEntry("cert" + i++, ((X509Certificate)cert));
                }
                trustManager = TrustManagerFactory.getInstance("X509");
                trustManager.init(trustStore);
			} catch (Exception e) {
				AppLogger.logError(e);
                trustManager = null;
			} finally {
				if (caInput != null) {
					try {
                        caInput.close();
					} catch (IOException e) {
						AppLogger.logError(e);
					}
				}
			}
		}
		return trustManager;
	}

}
