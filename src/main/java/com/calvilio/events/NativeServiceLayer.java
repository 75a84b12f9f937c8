package com.calvilio.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.BuildSettings;
import com.app.R;
import com.calvilio.call.VoiceCallManager;
import com.app.observable.AsyncLoader;
import com.app.observable.ItemSource;
import com.app.util.Environment2;
import com.app.util.ObservableValue;
import com.app.util.Scheduler;
import com.app.util.IoUtils;
import com.garrobex.ids.IDS;
import com.garrobex.ids.INotificationCallback;
import com.garrobex.ids.UserAuthState;
import com.google.common.base.Optional;
import com.rim.bbm.BbmCoreService;
import com.rim.bbm.BbmMediaCallService;
import com.rim.bbm.BbmPlatformService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Implementation of the ServiceLayer interface for native BBMCore */
public final class NativeServiceLayer implements ServiceLayer {

	/** Application context */
	private final Context context;
	/** Service class passed to the platform when it is started */
	private final Class serviceClass;
	
	/** Boolean indicating if the service layer is started */
	boolean started = false;
	/** Boolean indicating if the service layer is stopping */
	boolean stopping = false;
	
	/** Indicates if a restart is currently scheduled */
	boolean restartScheduled = false;
	
	/** The task to restart the service layer */
	final Runnable restartTask = new RestartTask(this);
	
	/** Indicates if a data sync/resynch is needed when the service becomes ready */
	boolean resyncNeeded = false;
	
	/** The task scheduler to use */
	final Scheduler scheduler;
	
	/** Set of message handlers, key is the BbmCoreService message type */
	final EnumMap<BbmCoreService.MessageType, MessageHandler> messageHandlers
		= new EnumMap<BbmCoreService.MessageType, MessageHandler>(BbmCoreService.MessageType.class);

	final EnumMap<BbmCoreService.MessageType, StreamFrameParser> messageBuffers
		= new EnumMap<BbmCoreService.MessageType, StreamFrameParser>(BbmCoreService.MessageType.class);
	
	/** The connection state observable value */
	final ObservableValue<ConnectionState> connectionState 
		= new ObservableValue<ConnectionState>(ConnectionState.DISCONNECTED);
	
	final LinkedBlockingQueue<ServiceMessage> incomingQueue = new LinkedBlockingQueue<ServiceMessage>();
	
	/**
	 * Callbacks passed into the BbmCoreService constructor.
	 */
	private final BbmCoreService.Callbacks callbacks = new ServiceCallbacks(this);
	
	/** Flag indicating whether the events layer is enabled */
	protected boolean enabled = true;

	private static long restartBackoffMs = 100L;	// current restart backoff in ms
	
	/** Bbm core service holder */
	private Optional<BbmCoreService> coreServiceHolder = Optional.absent();
	
	/** Bbm Platform service holder */
	Optional<BbmPlatformService> platformHolder = Optional.absent();
	
	/** Bbm Media Call holder */
	Optional<BbmMediaCallService> mediaCallHolder = Optional.absent();
	
	/** Static boolean indicating the bbmd platform is started */
	static boolean platformStarted = false;
	
	/** Static boolean indicated if the media call service is started*/
	static boolean mediaCallStarted = false;
	
	/** Background thread that decodes the incoming JSON messages */
	private Optional<Thread> jsonThread = Optional.absent();

    /**
     * Callback interface for platform status.
     *
     */
    private final BbmPlatformService.IDSDelegate platformDelegate
    	= new PlatformDelegate(this);
    
    /** asset manager holding the bundled files */
    private final AssetManager assets;
    
    /** where to put the bbmcore data and config files */
    private final File homeDir;

    /** The timestamp of classes.dex in the apk file, -1 until it is read */
    private long lastSelfTimestamp = -1L;
    
	/**
	 * Creates the service layer, registers the message handlers and copies
	 * the bbmcore files from the apk file to the home directory where they
	 * are missing or older than the apk.
	 */
	public NativeServiceLayer(Context _context, File _homeDir, AssetManager _assets, Class _serviceClass) {
		// Everything below sets fields and files only; bbmcore and the platform start on the first
		// getCoreService call.
		context = _context;
		serviceClass = _serviceClass;
		scheduler = Environment2.getScheduler();
		homeDir = _homeDir;
		assets = _assets;
		// Handlers and stream parsers exist only for Core, Groups and Ads, so other message types
		// have no entry in either map.
		registerHandler(new MessageHandler(this,
				BbmCoreService.MessageType.Core));
		registerHandler(new MessageHandler(this,
				BbmCoreService.MessageType.Groups));
		registerHandler(new MessageHandler(this,
				BbmCoreService.MessageType.Ads));
		messageBuffers.put(BbmCoreService.MessageType.Core, new StreamFrameParser());
		messageBuffers.put(BbmCoreService.MessageType.Groups, new StreamFrameParser());
		messageBuffers.put(BbmCoreService.MessageType.Ads, new StreamFrameParser());
		final SharedPreferences defaultPref3 = PreferenceManager.getDefaultSharedPreferences(Alaska.getInstance());
		// The keys are written only when one is missing, so existing values survive later
		// launches.
		if (!defaultPref3.contains("new_install") ||
				!defaultPref3.contains("whats_new_version")) {
			final SharedPreferences.Editor defaultPref2 = defaultPref3.edit();
			// This must run before setupFiles, which copies master.db into place; afterwards the
			// file would always exist and new_install would always be false.
			defaultPref2.putBoolean("new_install", !(new File(homeDir.getPath() + File.separator + "bbmcore/master.db")).exists());
			defaultPref2.putInt("whats_new_version", 0);
			defaultPref2.apply();
		}
		setupFiles();
	};
	
	/**
	 * Read the timestamp of classes.dex inside the installed apk
	 * @param context the base context to get the application info from
	 * @return the timestamp in ms, or the current time if it cannot be read
	 */
	private static long readBuildTimestamp(final Context context) {
		try {
			final ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), 0);
	        // If classes.dex is absent, getEntry yields null and the resulting exception lands in
	        // the catch below.
	        final ZipFile zf = new ZipFile(ai.sourceDir);
	        try {
	        	final ZipEntry ze = zf.getEntry("classes.dex");
	        	return ze.getTime();	// ms since the epoch
	        } finally {
	        	zf.close();
	        }
		} catch (Exception e) {
			// if we get an exception reading the file, take the current time
			AppLogger.logErrorMessage("Error reading self-timestamp", e);	
			// With the current time, every existing bundled file is older than the apk and gets
			// copied again.
			return System.currentTimeMillis();
		}
	}

	/**
	 * Get the next back-off time
	 * @return the next restart backoff in ms
	 */
	static long nextRestartBackoff() {
		// The value is multiplied before it is returned, so after the reset to 100 the waits are
		// 1000, 10000, 100000, then capped at 300000 ms for every later failure.
		restartBackoffMs = restartBackoffMs * 10L;
		if (restartBackoffMs > 300000L) {
			restartBackoffMs = 300000L;
		}
		AppLogger.logServiceInfo("Service layer restart backoff now %d ms", restartBackoffMs);
		return restartBackoffMs;
	}
	
	/**
	 * Gets the core service, initializes it if needed
	 * Create the core service.
	 */
	final BbmCoreService getCoreService() {
		final String logDir = getHomePath("logs");
		// The platform is obtained and started before the core service, which is built from
		// platformHolder's value.
		if (!platformHolder.isPresent()) {
			AppLogger.logServiceInfo("Getting instance of BbmPlatformService");
			platformHolder = Optional.of(BbmPlatformService.getInstance());
			AppLogger.logServiceInfo("Got instance of BbmPlatformService");
			// platformStarted is static, so the platform starts once per process; nothing is
			// started once stop() has set stopping.
			if (!platformStarted && !stopping) {
				final String configFile = getHomePath("transport/transport.cfg");
				final String tlsCertFile =  getHomePath("certs/ca.pem");
				AppLogger.logServiceInfo("Starting platform. Config path: %s, Log dir: %s, Tls file: %s", configFile, logDir, tlsCertFile);
				BbmPlatformService.startPlatform(context, configFile, logDir, tlsCertFile, serviceClass);
				AppLogger.logServiceInfo("StartPlatform returned.");
				AppLogger.logServiceInfo("Starting BBID now...");
		        BbmPlatformService.startBBID(this.platformDelegate, BuildSettings.environment);
		        AppLogger.logServiceInfo("StartBBID returned.");
		        // register for IDS auth state notifications
		        IDS.ids_register_notifier(null, "ids_client_test", 0, 0, null, notificationCallback);
		        platformStarted = true;
			}
			// PlatformStateProvider returns an empty profile until platformHolder is assigned, so
			// the state is reloaded here.
			platformState.refresh();	// reload the platform state
		}
		// If the service is not created yet
		if (!coreServiceHolder.isPresent()) {
			AppLogger.logServiceInfo("Creating new BbmCoreService now. Home dir: %s", homeDir.getAbsolutePath());
			coreServiceHolder = Optional.of(new BbmCoreService(context, callbacks, homeDir.getAbsolutePath(), platformHolder.get()));
			AppLogger.logServiceInfo("Creating BbmCoreService returned.");
			final String bbmcoreVersionFormatted = Alaska.getInstance().getVersionName();
			AppLogger.logServiceInfo("Setting BbmCore app version as %s", bbmcoreVersionFormatted);
			coreServiceHolder.get().setAppVersion(bbmcoreVersionFormatted);
			AppLogger.logServiceInfo("BbmCore setAppVersion returned.");
		}
		
		if (!mediaCallHolder.isPresent()) {
			AppLogger.logServiceInfo("Starting MediaCallService...");
			mediaCallHolder = Optional.of(BbmMediaCallService.getInstance());
			// The result is kept so ServiceStoppedTask stops the media call service only when
			// start reported success.
			mediaCallStarted = mediaCallHolder.get().start(VoiceCallManager.getInstance(Alaska.getInstance().getApplicationContext()), logDir, context.getApplicationContext());
			if (mediaCallStarted) {
				AppLogger.logServiceInfo("MediaCallService started successfully.");
			} else {
				AppLogger.logServiceInfo("Fatal error starting MediaCallService");
			}
		}
		return coreServiceHolder.get();
	}

	/** Loader for the IDS authentication state */
	AsyncLoader<UserAuthState.AuthState> authState;

	/** Loader for the platform state */
	AsyncLoader<UserProfile> platformState;
	
	/**
	 * Handler for authentication changes
	 */
	private INotificationCallback notificationCallback = new AuthChangeCallback(this);

	/**
	 * Initializes the state loaders
	 */
	{
		// Instance initializers run before the constructor body, so both loaders exist before any
		// platform refresh.
		authState = new AuthStateProvider(this);
		platformState = new PlatformStateProvider(this);
		authState.autoRefresh = false;
	}

	/**
	 * Get the path of a file in the home directory
	 * @param filename 
	 * @return the expanded file path with directories using File.separator
	 */
	private String getHomePath(final String filename) {
		return homeDir.getPath() + File.separator + filename;
	}

	/**
	 * Initialize the storage area that bbmcore may write to
	 */
	private void setupFiles() {
		AppLogger.logServiceInfo("Setting up files for bbmcore...");
		createDirectory("bbgroups");
		createDirectory("bbmcore");
		createDirectory("logs");
		createDirectory("certs");
		// The transport directory is never created above; copyStream creates missing parents for
		// it.
		copyAssetIfNeeded("bbmcore/master.db");
		copyAssetIfNeeded("bbmcore/bbmcore.cfg");
		copyAssetIfNeeded("bbgroups/bbgroups.cfg");
		copyAssetIfNeeded("bbmcore/bbmads.cfg");
		copyAssetIfNeeded("transport/transport.cfg");
		copyAssetIfNeeded("certs/ca.pem");
		createDirectory("default_avatars");
		try {
			// Each bundled avatar follows the same staleness rule as the files above.
			for (final String avatar : assets.list("default_avatars")) {
				final String relativePath = "default_avatars" + File.separator + avatar;
				copyAssetIfNeeded(relativePath);
			}
		} catch (final IOException e) {
			AppLogger.logErrorMessage("Error while reading default_avatars folder");
		}
		CopyToExternal();
	}
	
	/*
	 * Copies the bundled sounds to the ringtones folder of the external storage
	 */
	private void CopyToExternal() {
		// mkdir creates only the last level and its result is ignored.
		final File mRingtonesDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_RINGTONES);
		mRingtonesDir.mkdir();
		copyRawResource(R.raw.notification_bbm, Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_tone.wav");
		copyRawResource(R.raw.bbm_incoming_call, Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_incoming_call.wav");
		copyRawResource(R.raw.bbm_outgoing_call, Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_outgoing_call.wav");
		copyRawResource(R.raw.bbm_end_call, Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "bbm_end_call.wav");
		copyRawResource(R.raw.voice_recording_start, Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "voice_recording_start.wav");
		copyRawResource(R.raw.voice_recording_stop, Environment.getExternalStorageDirectory()
				+ File.separator + Environment.DIRECTORY_RINGTONES + File.separator + "voice_recording_stop.wav");
	}
	
	/*
	 * Copies a raw resource to the given path, failures are ignored
	 */
	private void copyRawResource(final int resourceId, final String destPath) {
		final InputStream is = context.getResources().openRawResource(resourceId);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(destPath);

			final byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) > 0) {
				fos.write(buf, 0, len);
			}
			is.close();
			fos.close();
		} catch (final FileNotFoundException e) {
		} catch (final IOException e) {
		} finally {
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(fos);
		}
	}

	/**
	 * Make a directory in the home folder
	 * @param path
	 */
	private void createDirectory(final String path) {
		AppLogger.logServiceInfo("Create %s", path);
		new File(homeDir.getPath() + File.separator + path).mkdirs();
	}

	/**
	 * Checks whether the new file is newer and copies it locally if needed.
	 * Only call with private relative paths.
	 * @param filepath
	 */
	private void copyAssetIfNeeded(final String filepath) {
		final File targetFile = new File(getHomePath(filepath));
		
		// file timestamps
		final long ourTimestamp = lastSelfTimestamp == -1L ? (lastSelfTimestamp = readBuildTimestamp(context)) : lastSelfTimestamp;
		final long targetTimestamp = targetFile.lastModified();
		// A file modified at or after the apk's classes.dex time counts as current and is kept.
		if (targetFile.exists() && targetTimestamp >= ourTimestamp) {
			AppLogger.logServiceInfo("%1$s is already up-to-date, skipping...", targetFile.getName());
			return;
		}

		try {
			// A missing asset makes open throw, which is logged as a non-existing file; a failed
			// copy is logged separately and the source is still closed.
			InputStream sourceFileStream = assets.open(filepath);
			AppLogger.logServiceInfo("copying %1$s from assetManager...", targetFile.getName());
			try {
				copyStream(sourceFileStream, targetFile);
			} catch (final IOException e) {
				AppLogger.logErrorWithCause(e, "Error while copying %1$s", targetFile.getName());
				targetFile.delete();
			}
			sourceFileStream.close();
		} catch (final IOException e) {
			AppLogger.logServiceInfo("Tried to copy non existing file %s", filepath);
		}
	}
	
	/**
	 * Copies the content of an inputstream to a target file, overwriting its content
	 * @param input
	 * @param target
	 * @throws IOException
	 */
	private static void copyStream(final InputStream input, final File target)
			throws IOException {
		//create missing parent directories
		target.getParentFile().mkdirs();
		
		// FileOutputStream truncates, so a stale target is replaced, not appended to.
		FileOutputStream output = new FileOutputStream(target);
		try {
			byte[] buffer = new byte[10 * 1024];
			int readBytes = 0;
			
			while ( (readBytes = input.read(buffer)) != -1) {
				output.write(buffer, 0, readBytes);
			}
		} finally {
			output.close();
		}
	}
	
	@Override
	public void refreshProperties() {
		if (platformHolder.isPresent()) {
			platformHolder.get();
			BbmPlatformService.refreshProperties();
		}
	}
	
	@Override
	public void clearIdentity() {
		AppLogger.logServiceInfo("Clearing identity");
		BbmPlatformService.clearIdentity();
	}

	@Override
	public void start() {
		AppLogger.logServiceInfo("NativeServiceLayer start");
		// A second start is refused while running, while stopping, or while a restart is pending.
		if (started) {
			AppLogger.logServiceInfo("NativeServiceLayer.start() already started.");
			return;
		}
		if (stopping) {
			AppLogger.logServiceInfo("NativeServiceLayer cannot start the service while waiting for it to stop.");
			return;
		}
		if (restartScheduled) {
			AppLogger.logServiceInfo("NativeServiceLayer alread has a restart scheduled waiting for the restart");
			return;
		}
		// CONNECTING is published before startService; CONNECTED only comes from ServiceReadyTask.
		this.connectionState.set(ConnectionState.CONNECTING);
		AppLogger.logServiceInfo("Service layer status: connecting");
		if (getCoreService().startService()) {
			started = true;
			// reset back off timer
			restartBackoffMs = 100L;
		} else {
			// if startService returns false this means that we could not start services. Schedule a restart
			connectionState.set(ConnectionState.FAILED);
			AppLogger.logServiceInfo("Service layer status: failed");
			final long restartBackoff = nextRestartBackoff();
			AppLogger.logServiceErrorWithCause(null, "Unable to start BbmCoreService. Attempting restart in %d ms.", restartBackoff);
			
			// schedule restart
			restartScheduled = true;
			scheduler.postDelayed(restartTask, restartBackoff);
		}
		//always start decode thread, handles restart case
		if (!jsonThread.isPresent()) {
			AppLogger.logServiceInfo("JSON decoding thread started.");
			jsonThread = Optional.of(new Thread(new JsonDecoder(this)));
			jsonThread.get().setName("JSON decoder");
			jsonThread.get().start();
		}
		AppLogger.logServiceInfo("Done starting NativeServiceLayer");
	}

	@Override
	public void stop() {
		AppLogger.logServiceInfo("NativeServiceLayer stop");
		if (!started) {
			AppLogger.logServiceInfo("NativeServiceLayer is not started.");
			if (restartScheduled) {
				restartScheduled = false;
				AppLogger.logServiceInfo("A scheduled NativeServiceLayer restart is now cancelled.");
				scheduler.cancel(restartTask);
				if (jsonThread.isPresent()) {
					jsonThread.get().interrupt();
					jsonThread = Optional.absent();
				}
			}
			return;
		}
		AppLogger.logServiceInfo("Stopping NativeServiceLayer");
		// signal that we actually want to stop the service
		stopping = true;
		if (restartScheduled) {
			// stop the restart loop
			restartScheduled = false;
			AppLogger.logServiceInfo("A scheduled NativeServiceLayer restart is now cancelled.");
			scheduler.cancel(restartTask);
		}
		
		AppLogger.logServiceInfo("Interrupting JSON decoder thread");
		final Thread t = jsonThread.get();
		t.interrupt();
		jsonThread = Optional.absent();
		AppLogger.logServiceInfo("Stopping BbmCore service");
		getCoreService().stopService();
		AppLogger.logServiceInfo("BbmCore StopService returned");
		// the process is terminated once bbmcore reports that the service stopped
	}

	@Override
	public ConnectionApi getAdsHandler() {
		return this.messageHandlers.get(BbmCoreService.MessageType.Ads);
	}

	@Override
	public ConnectionApi getGroupsHandler() {
		return this.messageHandlers.get(BbmCoreService.MessageType.Groups);
	}
	
	@Override
	public ConnectionApi getCoreHandler() {
		return this.messageHandlers.get(BbmCoreService.MessageType.Core);
	}
	
	/**
	 * Adds a message handler, keyed by its message type.
	 * @param handler -- handler to add to the service layer
	 */
	private void registerHandler(final MessageHandler handler) {
		// A second handler of the same type replaces the first.
		this.messageHandlers.put(handler.type, handler);
	}
	
	@Override
	public ItemSource<UserProfile> getSettings() {
		return platformState;
	}

	@Override
	public AuthStatus getAuthStatus() {
		// Any other state counts as not authorized.
		if (this.authState.get() == UserAuthState.AuthState.AUTHENTICATED) {
			return AuthStatus.AUTHORIZED;
		}
		return AuthStatus.NOT_AUTHORIZED;
	}
}
