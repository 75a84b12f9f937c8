package com.briroto.android.lib;

import com.briroto.android.api.GBatteryManager;
import com.briroto.android.api.GConfig;
import com.briroto.android.api.GDirectionsManager;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GGroupManager;
import com.briroto.android.api.GHandoffManager;
import com.briroto.android.api.GHistoryManager;
import com.briroto.android.api.GImage;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GLinkedAccountsManager;
import com.briroto.android.api.GLocationManager;
import com.briroto.android.api.GNetworkManager;
import com.briroto.android.api.GSocialManager;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUserManager;
import com.briroto.android.api.GUserTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GHandler;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Concurrent;
import com.briroto.android.hal.DebugBase;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.GServiceWrapper;
import com.briroto.android.hal.GSmsProvider;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

class BrirotoImpl implements GBrirotoPrivate
{
	/**
	* Constructor.
	*/
	public BrirotoImpl(GContextHolder context,
					   String baseUrl,
					   String apiKey,
					   String prefix)
	{
		Debug.log(1, "[Briroto.Briroto]");

		m_apiKey = apiKey;
		m_prefix = prefix;
		m_active = false;
		m_activeRefs = 0;
		m_context = context;
		m_smsSendMode = 1;
		m_etaMode = 1;
		m_restoreHistory = false;
		m_historyLookback = -1L;
		m_smsScrapingEnabled = false;
		m_accountSharingEnabled = false;
		m_siblingTicketsAllowed = false;
		m_pushEchoingEnabled = true;
		// StaticConfig.BUILD_NAME is static, so the build name is shared by every instance in the
		// process.
		setBuildName(Helpers.staticString("api"));

		// Override the global server settings.
		ServerGlobals.baseUrl = baseUrl;
		// These server globals are static; a later BrirotoImpl overwrites them for every instance.
		ServerGlobals.apiKey = m_apiKey;

		Debug.init(m_context);
		StaticMonitor.init();

		m_handler = HalFactory.createHandler();
		m_service = HalFactory.createServiceWrapper();
		m_serverPost = new ServerPostManager();
		m_ticketProtocol = new TicketProtocolImpl();
		m_locationManager = new LocationManagerImpl();
		m_userManager = new UserManagerImpl();
		m_historyManager = new HistoryManagerImpl();
		m_groupManager = new GroupManager();
		m_networkManager = new NetworkStateManager();
		m_batteryManager = new BatteryManager();
		m_socialManager = new SocialManagerImpl();
		m_linkedAccountsManager = new LinkedAccountsManager();
		m_handoffManager = new PrivateHandoffManagerImpl();
		m_smsProvider = HalFactory.createSmsProvider(m_context.getContext());
		m_config = new ConfigImpl();
		m_favoritesManager = new FavoritesManagerImpl();
		m_recipients = new RecipientsManagerImpl();
		m_messages = new RecentMessagesManager();
		m_placesManager = new PlacesManagerImpl();
		m_diagnostics = new DiagnosticsManagerImpl();
		m_correctedTime = new CorrectedTimeImpl();
		m_messageCenter = new MessageHost();
		m_notificationCenter = new NotificationCenterImpl(m_context, prefix);
		m_contentResolver = new ContentResolverImpl();
		m_imageCache = new ImageCacheImpl();
		m_avatarUploader = new AvatarUploadController();
		m_searchEngine = new SearchEngineImpl();
		m_directionsManager = new DirectionsManagerImpl();
		m_wifiManager = new WifiManagerImpl();
		m_sink = new CommonSink(Helpers.staticString("Briroto"));
		m_sharingBeforeBackground = false;
		m_started = false;
		m_launched = false;
		m_sharingLocation = false;

		// Parse the base url to discover server.
		m_baseUrl = UrlParser.cleanupBaseUrl(baseUrl);
		// When the base URL cannot be parsed, nothing is loaded from storage and start() will
		// later fail in setupMotd.
		if (null != m_baseUrl)
		{
			m_config.load(m_context, m_prefix, m_baseUrl, m_apiKey);
			m_favoritesManager.load(m_context, m_prefix);
			m_messages.load(m_context, m_prefix);
			m_placesManager.load(m_context, m_prefix);
		}
	}

	/**
	* Sets the handler used by this Briroto object. Once the object has been started,
	* the handler cannot be changed.
	*/
	public void setHandler(GHandler handler)
	{
		// A null handler is ignored, so the one created in the constructor stays in use.
		if ((!m_started) && (null != handler))
		{
			m_handler = handler;
		}
	}

	/**
	* Returns the corrected time.
	*/
	public long getTime()
	{
		return m_correctedTime.getTime();
	}

	/**
	* Returns the handler for this object.
	*/
	public GHandler getHandler()
	{
		return m_handler;
	}

	/**
	* Builds the Message Of The Day URL from the base URL. Reports an error if no API key is set.
	*/
	private boolean setupMotd(GBrirotoPrivate caller)
	{
		boolean ok = false;

		if (!Helpers.isEmpty(m_baseUrl))
		{
			if (Helpers.isEmpty(m_apiKey))
			{
				eventsOccurred(caller, 1, 1, null);
			}
			else
			{
				// For a base URL "host" this gives "motd.host/".
				m_motdUrl = new StringBuilder(128).append("motd.").append(m_baseUrl).append('/').toString();
				ok = true;
			}
		}

		return ok;
	}

	/**
	* Returns whether a user account is already associated with this instance.
	*/
	public boolean hasUserAccount()
	{
		return (null != m_config.getCurrentAccount());
	}

	/**
	* Stores the account profile to be used when Briroto starts. Fails if Briroto has
	* already been launched or a user account already exists.
	*/
	public boolean login(GPrimitive account)
	{
		boolean ok = false;
		// Refused once launched, even after stop(), because m_launched is never reset.
		if (!m_launched)
		{
			// Fail if an account already exists.
			if (!hasUserAccount())
			{
				// The profile is only stored here; it is not applied until a later start.
				m_accountProfile = account;
				ok = true;
			}
		}

		return ok;
	}

	/**
	* Logs out the current user and resets the config. Fails if Briroto is started.
	*/
	public boolean logout()
	{
		// Allowed before start and after stop, but never while started.
		if (!m_started)
		{
			// Clear accounts.
			m_config.wipeAccounts();

			// Delete stored files.
			GDirectory directory = HalFactory.openDirectory(m_context.getContext(), null, true);
			// When the directory cannot be opened, in-memory accounts are still wiped but the
			// stored files are left in place.
			if (null != directory)
			{
				ConfigImpl.deleteConfigFile(directory, m_prefix);
				UserManagerImpl.deleteUserStore(directory, m_prefix);
				GroupManager.deleteGroupsFile(directory, m_prefix);
				LocalDataStore.deleteFiles(directory, m_prefix);
			}

			// Reloaded so m_config holds fresh defaults instead of the wiped state.
			m_config.load(m_context, m_prefix, m_baseUrl, m_apiKey);
			return true;
		}
		return false;
	}

	/**
	* Starts Briroto.
	*/
	public void start()
	{
		if (!m_launched)
		{
			GBrirotoPrivate caller = Helpers.wrapThis(this);
			// When the base URL is empty, setupMotd fails without raising any event and Briroto
			// stays unstarted; when only the API key is missing, listeners get event (1, 1) first.
			if (setupMotd(caller))
			{
				m_started = true;
				m_launched = true;
				m_activeRefs = 0;

				Debug.start(caller);

				// Get the cached account information.
				GPrimitive account = m_config.getCurrentAccount();

				// The handler manager and the job queue capture m_handler here, which is why
				// setHandler() refuses changes once started.
				m_handlerManager = new DelayedRunnableManager(m_handler);

				m_jobQueue = new JobQueueImpl(m_handler);
				// m_launched is set here and never cleared, so start() runs at most once per
				// instance; after stop() a second start() does nothing and a new BrirotoImpl is
				// needed.
				m_jobQueue.start(2);

				m_config.start(caller);
				m_ticketProtocol.start(caller);
				m_userManager.start(caller, account);
				m_service.start(caller);
				m_serverPost.start(caller, account);
				m_imageCache.start(caller);
				m_avatarUploader.start(caller);
				m_historyManager.start(caller);
				m_groupManager.start(caller);
				m_favoritesManager.start(caller);
				m_recipients.start(caller);
				m_messages.start(caller);
				m_placesManager.start(caller);
				m_diagnostics.start(caller);
				m_locationManager.start(caller);
				m_networkManager.start(caller);
				m_searchEngine.start(caller);
				m_directionsManager.start(caller);
				m_batteryManager.start(caller);
				m_socialManager.start(caller);
				m_linkedAccountsManager.start(caller);
				m_handoffManager.start(caller);
				m_messageCenter.start(caller);
				m_notificationCenter.start(caller);
				m_wifiManager.start(caller);

				// Attach the diagnostics manager.
				StaticMonitor.attach(m_diagnostics);

				// Proceed with authentication on server side
				m_serverPost.authenticate();

				// Notify any listeners.
				eventsOccurred(caller, 1, m_config.isFirstLaunch() ? 16777472 : 256, null);
				// Event to set state
				m_diagnostics.logEvent(Helpers.staticString("platform"),  Helpers.staticString("state"), Helpers.staticString("started"));
			}
		}
	}

	/**
	* Call when done with a Briroto instance.
	*/
	public void stop()
	{
		if (m_started)
		{
			// Event to set state.
			m_diagnostics.logEvent(Helpers.staticString("platform"),  Helpers.staticString("state"), Helpers.staticString("stopped"));

			m_started = false;
			m_activeRefs = 0;
			// Cancelled so a deferred deactivation cannot run against modules that are being
			// stopped.
			if (null != backgroundStopTask)
			{
				m_handler.cancel(backgroundStopTask);
				backgroundStopTask = null;
			}

			// Notify any listeners.
			GBrirotoPrivate caller = Helpers.wrapThis(this);
			// Fired before the modules stop and before removeAllListeners() at the end, so
			// listeners still receive the stopped event.
			eventsOccurred(caller, 1, 512, null);

			// Stop job queue first.
			m_jobQueue.stop(StaticConfig.canAbortNetworkRequest());
			m_jobQueue = null;

			// Detach the diagnostics manager.
			StaticMonitor.detach(m_diagnostics);

			// Stop modules.
			m_wifiManager.stop();
			m_handlerManager.stop();
			m_notificationCenter.stop();
			m_messageCenter.stop();
			m_searchEngine.stop();
			m_socialManager.stop();
			m_linkedAccountsManager.stop();
			m_handoffManager.stop();
			m_batteryManager.stop();
			m_directionsManager.stop();
			m_favoritesManager.stop();
			m_recipients.stop();
			m_messages.stop();
			m_placesManager.stop();
			m_diagnostics.stop();
			m_networkManager.stop();
			m_locationManager.stop();
			m_userManager.stop();
			m_historyManager.stop();
			m_groupManager.stop();
			m_imageCache.stop();
			m_avatarUploader.stop();
			m_serverPost.stop();
			m_ticketProtocol.stop();
			m_service.stop();
			m_config.stop();
			m_sink.removeAllListeners();

			Debug.stop(caller);
		}
	}

	/**
	* Returns whether or not Briroto is launching for the first time on this device.
	*/
	public boolean isFirstLaunch()
	{
		return m_config.isFirstLaunch();
	}

	/**
	* Returns true if Briroto has started.
	*/
	public boolean isStarted()
	{
		return m_started;
	}

	/**
	* Adjusts the active reference count. Every call to setActive(true) should be matched
	* with a call to setActive(false). Returns the new count, or -1 if not started.
	*/
	public int setActive(boolean active)
	{
		int refs = -1;

		if (m_started)
		{
			// Adjust the reference count.
			m_activeRefs += (active) ? 1 : -1;

			// Act on any changes.
			if (m_activeRefs <= 0)
			{
				m_activeRefs = 0;
				// Only one deferred stop may be pending; a repeated drop to zero while one is
				// queued does not schedule another.
				if (m_active && (null == backgroundStopTask))
				{
					// In background mode 2 the switch to inactive is deferred by 2000 ms, so a
					// quick setActive(true) within that window cancels it and no inactive/active
					// cycle is seen. In other modes it happens at once.
					if (Concurrent.getBackgroundMode() == 2)
					{
						backgroundStopTask = new ActivationTask(Helpers.wrapThis(this));
						m_handler.postDelayed(backgroundStopTask, 2000L);
					}
					else
					{
						applyActiveState(false);
					}
				}
			}
			else
			{
				// Cancel delayed background task.
				if (null != backgroundStopTask)
				{
					m_handler.cancel(backgroundStopTask);
					backgroundStopTask = null;
				}

				// Ensure active state is set.
				if (!m_active)
				{
					applyActiveState(true);
				}
			}

			// Log the reference count.
			Debug.log(1, "[Briroto.setActive] Active references: " + Helpers.toString(m_activeRefs));
			refs = m_activeRefs;
		}

		return refs;
	}

	final void applyActiveState(boolean active)
	{
		if (m_active != active)
		{
			boolean post = false;

			if (!active)
			{
				// Remember if we were watching before background.
				m_sharingBeforeBackground = isWatching();
				m_config.save();
			}
			else
			{
				// Post on resume if we were watching before background and the battery is OK.
				if (m_batteryManager.isBatteryOk())
				{
					// The "was watching" flag is used only when the battery is OK, but it is
					// cleared either way so it cannot carry over to a later resume.
					post = m_sharingBeforeBackground;
					m_networkManager.setMobileEnabled(true);
				}
				m_sharingBeforeBackground = false;
			}

			// Remember active state.
			m_active = active;
			m_handlerManager.setActive(m_active);
			m_jobQueue.setActive(m_active);
			m_imageCache.setActive(m_active);
			m_userManager.setActive(m_active);
			m_historyManager.setActive(m_active);
			m_favoritesManager.setActive(m_active);
			m_locationManager.setActive(m_active);
			m_handoffManager.setActive(m_active);
			m_directionsManager.setActive(m_active);
			m_wifiManager.setActive(m_active);
			m_serverPost.setActive(m_active);
			m_service.setActive(m_active);
			m_notificationCenter.setActive(m_active);

			// Handle change.
			if (okToPost())
			{
				post = true;
			}
			if (post)
			{
				m_serverPost.doPost();
			}

			// Notify any listeners.
			eventsOccurred(Helpers.wrapThis(this), 65538, 2048, null);
			m_correctedTime.stateChanged();
			// Event to set state.
			m_diagnostics.logEvent(Helpers.staticString("platform"),  Helpers.staticString("state"), Helpers.staticString((m_active ? "active" : "inactive")));
			Debug.log(3, new StringBuilder().append(Helpers.staticString("[Briroto.setActive] active:")).append(m_active ? "true post:" : "false post:").append(post ? "true" : "false").toString());
		}
	}

	/**
	* Returns the current active state.
	*/
	public boolean isActive()
	{
		return m_active;
	}

	/**
	* Returns the GConfig object of this Briroto instance.
	*/
	public GConfig getConfig()
	{
		return m_config;
	}

	/**
	* Returns the location manager.
	*/
	public GLocationManager getLocationManager()
	{
		// Launch-gated managers remain available after stop(), since m_launched stays true; the
		// m_started-gated getters return null again.
		return (m_launched ? m_locationManager : null);
	}

	/**
	* Returns the BatteryManager
	*/
	public GBatteryManager getBatteryManager()
	{
		return (m_launched ? m_batteryManager : null);
	}

	/**
	* Returns the UserManager.
	*/
	public GUserManager getUserManager()
	{
		return (m_launched ? m_userManager : null);
	}

	/**
	* Returns the HistoryManager.
	*/
	public GHistoryManager getHistoryManager()
	{
		return (m_launched ? m_historyManager : null);
	}

	/**
	* Returns the GroupManager.
	*/
	public GGroupManager getGroupManager()
	{
		return (m_launched ? m_groupManager : null);
	}

	/**
	* Returns the network manager.
	*/
	public GNetworkManager getNetworkManager()
	{
		return (m_launched ? m_networkManager : null);
	}

	/**
	* Returns the social manager.
	*/
	public GSocialManager getSocialManager()
	{
		return (m_launched ? m_socialManager : null);
	}

	/**
	* Returns the LinkedAccountsManager.
	*/
	public GLinkedAccountsManager getLinkedAccountsManager()
	{
		return (m_launched ? m_linkedAccountsManager : null);
	}

	/**
	* Returns the handoff manager.
	*/
	public GHandoffManager getHandoffManager()
	{
		// Unlike the other managers, this one is returned before launch too.
		return m_handoffManager;
	}

	/**
	* Returns the directions manager, or null if Briroto is not started.
	*/
	public GDirectionsManager getDirectionsManager()
	{
		return (m_started ? m_directionsManager : null);
	}

	/**
	* Returns the SMS provider. Note that the SmsProvider is available any time after launch.
	*/
	public GSmsProvider getSmsProvider()
	{
		return (m_launched ? m_smsProvider : null);
	}

	/**
	* Can be used to determine whether user has opted in SMS scraping functionality.
	*/
	public boolean isSmsScrapingEnabled()
	{
		return m_smsScrapingEnabled;
	}

	/**
	* Verifies that the passed code is a valid ticket or user invite code.
	*/
	public String cleanupInviteCode(String code)
	{
		return TicketCode.cleanupInviteCode(code);
	}

	/**
	* Given two invite codes, compare them to determine if they represent the same entity.
	*/
	public boolean compareInviteCodes(String code1, String code2)
	{
		long code1Id = TicketCode.toLong(code1);
		long code2Id = TicketCode.toLong(code2);
		// An undecodable code maps to 0, so two invalid codes compare as different even though
		// their values match.
		return ((code1Id == code2Id) && (0 != code1Id));
	}

	/**
	* Given an invite code, try to decode the details. A GEventSink is returned to allow
	* watching the status of the ticket or user in question. Returns null if the code is
	* invalid or Briroto is not started.
	*/
	public GEventSink decodeInvite(String code, int flags)
	{
		return decodeInvite(code, flags, null);
	}

	/**
	* Given an invite code, try to decode the details. A GEventSink is returned to allow
	* watching the status of the ticket or user in question. Returns null if the code is
	* invalid or Briroto is not started. The GInvite can be used to pass additional information in.
	*/
	public GEventSink decodeInvite(String code, int flags, GInvite invite)
	{
		GEventSink sink = null;

		// Cleanup runs before the started check; a code it rejects (null) yields no sink and no
		// request.
		code = TicketCode.cleanupInviteCode(code);
		if (m_started && (null != code))
		{
			Debug.log(1, "[Briroto.decodeInvite] Code: " + code);

			sink = new EventSinkImpl();
			// The cleaned code is attached to the returned sink under this context mask so
			// listeners can tell which invite it belongs to.
			sink.associateContext(281474976710657L, code);

			RootTouchListener request = new RootTouchListener(Helpers.wrapThis(this), code, sink, flags, invite);
			m_serverPost.invokeEndpoint(request, true);
		}

		return sink;
	}

	/**
	* Parses the passed text for anything of interest to Briroto: profile data, invite codes,
	* public groups, viewer tokens, tickets, screens and logging levels.
	*/
	public boolean openUrl(String url, int flags, GInvite invite)
	{
		boolean ok = false;

		if (m_started && !Helpers.isEmpty(url))
		{
			// Write out message.
			Debug.log(1, "[Briroto.openUrl] Message: " + url);

			GBriroto self = Helpers.wrapThis(this);
			// The result is true whenever Briroto is started and the text is non-empty, whether or
			// not anything of interest was found.
			ok = true;

			// First check for any profile data.
			UrlParser parser = new UrlParser();
			parser.parseUrls(url, false);

			// Forward any initial nicknames to InitialProfile here first.
			String nickname = parser.getInitialNickname();
			if (!Helpers.isEmpty(nickname))
			{
				InitialProfile profile = new InitialProfile();
				profile.apply(self, nickname, null);
			}

			// Only handle invites and groups if the server is supported.
			String server = parser.getServer();
			if (m_config.isServerSupported(server))
			{
				// Forward any invites.
				GArray<String> codes = parser.getInviteCodes();
				if (null != codes)
				{
					int count = codes.length();
					if (count > 0)
					{
						GVector<GEventSink> sinks = new GVector<GEventSink>(count);
						for (int ii = 0; ii < count; ++ii)
						{
							GEventSink sink = decodeInvite(codes.at(ii), flags, invite);
							if (null != sink)
							{
								sinks.addElement(sink);
							}
						}

						// Notify any listeners.
						eventsOccurred(self, 65538, 1, sinks);
					}
				}

				// Forward any groups.
				GArray<String> groups = parser.getPublicGroups();
				if (null != groups)
				{
					int count = groups.length();
					if (count > 0)
					{
						GVector<Object> incoming = new GVector<Object>(count);
						for (int ii = 0; ii < count; ++ii)
						{
							String group = groups.at(ii);
							// With flag bit 1 set, each group is handed to listeners as a
							// PublicGroupRequest instead of being viewed at once; in that case the
							// incoming list stays empty but its event still fires.
							if ((flags & 1) != 0)
							{
								PublicGroupRequest request = new PublicGroupRequest(group, invite);
								m_groupManager.eventsOccurred(self, 9,
									1, request);
							}
							else
							{
								incoming.addElement(m_groupManager.viewGroup(group));
							}
						}
						eventsOccurred(self, 65538, 8, incoming);
					}
				}
			}
			else
			{
				// Notify any listeners.
				eventsOccurred(self, 65538, 32768, server);
			}

			// Forward any viewer.
			String viewerToken = parser.getViewer();
			if (!Helpers.isEmpty(viewerToken))
			{
				// Set the viewer token.
				m_config.setViewerToken(viewerToken);
			}

			// Forward any ticket.
			GTicket ticket = parser.getTicket();
			if (null != ticket)
			{
				eventsOccurred(self, 65538, 2, ticket);
			}

			// Forward any screen.
			int screen = parser.getScreen();
			if (0 != screen)
			{
				// The screen number is widened to long because the event extra is an Object.
				eventsOccurred(self, 65538, 4, (long) screen);
			}

			// Handle logging.
			String logging = parser.getLogLevel();
			if (!Helpers.isEmpty(logging))
			{
				// Override the logging levels.
				long levelNbr = LogLevelParser.parseLogLevel(logging);

				// Persist values in config.
				GPrimitive contents = m_config.getContents();
				// Both file and debug levels are set to the same parsed value and persisted, so
				// the override survives a restart.
				contents.put(Helpers.staticString("g.fileLog"), levelNbr);
				contents.put(Helpers.staticString("g.dbgLog"), levelNbr);
				m_config.save();
				Debug.updateLevels((int)levelNbr, (int)levelNbr, null);

				// Fire event about level having been changed.
				int levelValue = 256;
				// Levels below 5 fire event code 128, and 5 or above fire 256; e.g. a parsed level
				// of 3 gives 128.
				if (5 > levelNbr)
				{
					levelValue = 128;
				}
				eventsOccurred(self, 65538, levelValue, null);
			}
		}

		// All done.
		return ok;
	}

	/**
	* Scans a string for things that look like invite codes. If any are found, they are returned
	* in a GArray, regardless of their validity.
	*/
	public GArray<String> extractInviteCodes(String text)
	{
		GArray<String> codes = null;

		if (!Helpers.isEmpty(text))
		{
			UrlParser parser = new UrlParser();
			parser.parseUrls(text, false);
			codes = parser.getInviteCodes();
		}
		return codes;
	}

	/**
	* Returns the aspect of an invite code, or 0 if the code is empty or invalid.
	*/
	public int getInviteAspect(String code)
	{
		int aspect = 0;

		if (!Helpers.isEmpty(code))
		{
			// Decode the ticket code.
			long baseId = TicketCode.toLong(code);
			if (0 != baseId)
			{
				aspect = TicketCode.getInviteAspect(baseId);
			}
		}
		return aspect;
	}

	/**
	* Constructs a snapshot image of the specified invite. The image is filled in
	* asynchronously by a job on the image cache queue.
	*/
	public GImage createInviteSnapshot(String code, GPrimitive brirotoPoint, GPrimitive positionPoint)
	{
		ImageImpl image = null;

		// If invite valid and enough arguments passed.
		if ((!Helpers.isEmpty(code)) && (null != brirotoPoint) && 
			m_started && (3 == m_serverPost.getAuthState()))
		{
			image = new ImageImpl();
			InviteSnapshotJob job = new InviteSnapshotJob(Helpers.wrapThis(this), image,
				code, brirotoPoint, positionPoint);
			m_imageCache.getJobQueue().addJob(job);
		}

		return image;
	}

	/**
	* Returns a GTicket object corresponding to that GUserTicket.
	*/
	public GTicket viewTicket(GUserTicket userTicket)
	{
		return (!m_started) ? null : m_userManager.viewTicket(userTicket);
	}

	/**
	* Sends a ticket.
	*/
	public boolean sendTicket(GTicket ticket)
	{
		return (!m_started) ? false : m_historyManager.sendTicket(ticket);
	}

	/**
	* Requests a ticket you've already created.
	*/
	public void requestTicket(GTicket ticket, GInvite invite)
	{
		// Only tickets in state 1 that already have at least one invite can be requested; every
		// other case is ignored silently.
		if (!m_started || (null == ticket) || (null == invite)
			|| (1 != ticket.getState()) || (0 == ticket.getInvites().length()))
		{
			return;
		}

		// Update the invite with the brand.
		invite.applyBrand(m_brand);
		m_recipients.addRecipient(invite);

		// The casts assume the ticket and invite are the library's own private implementations.
		RequestTicketEndpoint request = new RequestTicketEndpoint(Helpers.wrapThis(this), (GTicketPrivate)ticket, (GInvitePrivate)invite);
		m_serverPost.invokeEndpoint(request, true);
	}

	/**
	* Returns whether or not the user can currently send SMS.
	*/
	public int canDeviceSendSms()
	{
		// The SMS provider is created in the constructor, so this works even before start().
		return m_smsProvider.canDeviceSendSms();
	}

	/**
	* Sets the mode that SMS should be sent in.
	*/
	public void setSmsSendMode(int mode)
	{
		if (mode == 1)
		{
			m_smsSendMode = mode;
		}
		else if (mode == 3)
		{
			m_smsSendMode = mode;
		}
		else if ((mode == 2) && (3 != canDeviceSendSms()))
		{
			m_smsSendMode = mode;
		}
	}

	/**
	* Returns how Briroto will send SMS.
	*/
	public int getSmsSendMode()
	{
		return m_smsSendMode;
	}

	/**
	* Allows the client to configure SMS scraping. Ignored once Briroto is started.
	*/
	public void enableSmsScraping(boolean enable)
	{
		if (!m_started)
		{
			m_smsScrapingEnabled = enable;
		}
	}

	/**
	* Sets the ETA mode that should be used when creating new tickets. This must be set before Briroto
	* is started.
	*/
	public void setEtaMode(int type)
	{
		if (!m_started)
		{
			m_etaMode = type;
		}
	}

	/**
	* Gets the ETA mode that should be used when creating new tickets.
	*/
	public int getEtaMode()
	{
		return m_etaMode;
	}

	/**
	* Sets the expire-on-arrival mode for new tickets. This must be set before Briroto is started.
	*/
	public void setExpireOnArrival(int type)
	{
		if (!m_started)
		{
			m_config.setExpireOnArrival(type);
		}
	}

	/**
	* Returns the expire-on-arrival mode, or -1 once Briroto is started.
	*/
	public int getExpireOnArrival()
	{
		// Once started this reports -1 rather than the stored value.
		return m_started ? -1 : m_config.getExpireOnArrival();
	}

	/**
	* Shows a DebugView in this process.
	*/
	public void showDebugView()
	{
		DebugBase.showDebugView(Helpers.wrapThis(this));
	}

	/**
	* Allows the logging levels to be set at runtime. Both levels must be in the range 1 to 7.
	*/
	public void overrideLoggingLevels(int newFileLogLevel, int newDbgLogLevel)
	{
		// Out-of-range levels are ignored silently. Unlike overrideDebugLoggingLevel and
		// overrideFileLoggingLevel, this change is not written to the config.
		if ((newFileLogLevel <= 0) || (newFileLogLevel > 7) ||
			(newDbgLogLevel <= 0) || (newDbgLogLevel > 7))
		{
			return;
		}

		Debug.overrideLoggingLevels(newFileLogLevel, newDbgLogLevel);
	}

	/**
	* Returns the name of the currently active log file.
	*/
	public String getLogFile()
	{
		return Debug.getLogFile(Concurrent.getTime());
	}

	/**
	* Returns all sinks associated with this Briroto object that the given listener is
	* registered with, or null if no listener is passed.
	*/
	public GArray<GEventSink> findSinks(GEventListener listener)
	{
		GArray<GEventSink> results = null;

		if (null != listener)
		{
			results = SinkFinder.find(Helpers.wrapThis(this), listener);
		}

		return results;
	}

	/**
	* Allows the Briroto engine to restore previously tracked or sent tickets from
	* persisted storage at launch. By default this is off.
	*/
	public void setRestoreHistory(boolean restore)
	{
		m_restoreHistory = restore;
	}

	/**
	* Tells whether or not tickets should be automatically restored from persisted
	* storage at launch. By default this is off.
	*/
	public boolean isHistoryRestored()
	{
		return m_restoreHistory;
	}

	/**
	* Sets the history lookback. Only non-negative values or -1 are accepted.
	*/
	public void setHistoryLookback(long lookback)
	{
		// Values below -1 are ignored; e.g. -5 leaves the previous lookback in place.
		if ((lookback >= 0) || (-1 == lookback))
		{
			m_historyLookback = lookback;
		}
	}

	/**
	* Returns the history lookback.
	*/
	public long getHistoryLookback()
	{
		return m_historyLookback;
	}

	/**
	* Enables or disables account sharing. Ignored once Briroto is started.
	*/
	public void enableAccountSharing(boolean enable)
	{
		if (!m_started)
		{
			m_accountSharingEnabled = enable;
		}
	}

	/**
	* Returns whether account sharing is enabled.
	*/
	public boolean isAccountSharingEnabled()
	{
		return m_accountSharingEnabled;
	}

	/**
	* Enables or disables sibling ticket tracking. Ignored once Briroto is started.
	*/
	public void allowSiblingTickets(boolean enable)
	{
		if (!m_started)
		{
			m_siblingTicketsAllowed = enable;
		}
	}

	/**
	* Tells whether or not sibling tickets are allowed.
	*/
	public boolean areSiblingTicketsAllowed()
	{
		return m_siblingTicketsAllowed;
	}

	/**
	* Sets the brand used by the application.
	*/
	public void setBrand(String brand)
	{
		m_brand = brand;
	}

	/**
	* Returns the brand.
	*/
	public String getBrand()
	{
		return m_brand;
	}

	/**
	* Verifies the full configuration of the context holder.
	*/
	public void verify()
	{
		m_context.verifyFullConfiguration(Helpers.wrapThis(this));
	}

	/**
	* Returns the API version string.
	*/
	public String getApiVersion()
	{
		// Builds "2.7.62"; the capacity of 10 covers it.
		return new StringBuilder(10)
					.append(2).append('.')
					.append(7).append('.')
					.append(62).toString();
	}

	/**
	* Returns the API version full string.
	*/
	public String getApiVersionFull()
	{
		// The full version is currently the same string as getApiVersion().
		return new StringBuilder(20).append(getApiVersion()).toString();
	}

	/**
	* Returns whether any user or group is actively tracked while active.
	*/
	private boolean isWatching()
	{
		// Always false while inactive, whatever is being tracked.
		return m_active && (m_userManager.anyActiveTracked() || m_groupManager.anyActiveTracked());
	}

	/**
	* Returns true if the this device is sharing location.
	*/
	public boolean isSharing()
	{
		// Besides answering, this raises event 8192 when sharing begins and 16384 when it ends,
		// comparing against m_sharingLocation. Any caller can therefore trigger these events.
		boolean value = m_config.isSharingLocation() && m_historyManager.anyActive(false);
		if (value != m_sharingLocation)
		{
			m_sharingLocation = value;
			eventsOccurred(Helpers.wrapThis(this), 65538, m_sharingLocation ? 8192 : 16384, null);
		}

		return value;
	}

	/**
	* Returns true if the this device is sharing sibling locations.
	*/
	public boolean isSharingSiblings()
	{
		return m_active && m_historyManager.anyActive(true);
	}

	/**
	* Returns true if the this device should attempt to post to Briroto.
	*/
	public boolean okToPost()
	{
		// Start or stop location sharing.
		boolean post = isSharing();
		// Side effect: location updates follow the sharing state on every call, even when this
		// returns false.
		m_locationManager.startStopLocation(post);

		// Keep the device awake; this is done after startStopLocation.
		m_batteryManager.setKeepAwake();

		// Check for other reasons to keep posting.
		if (m_batteryManager.isBatteryOk() && (post
			|| isWatching() || isSharingSiblings() || m_serverPost.haveDataToPost()))
		{
			return true;
		}

		return false;
	}

	/**
	* Turns location updates on or off depending on whether this device is sharing.
	*/
	public void startStopLocation()
	{
		m_locationManager.startStopLocation(isSharing());
	}

	/**
	* Returns the base URL for this Briroto instance.
	*/
	public String getBaseUrl()
	{
		return m_baseUrl;
	}

	/**
	* Returns the API key for this Briroto instance.
	*/
	public String getApiKey()
	{
		return m_apiKey;
	}

	/**
	* Returns the Prefix for this Briroto instance.
	*/
	public String getPrefix()
	{
		return m_prefix;
	}

	/**
	* Returns the Context for this Briroto instance.
	*/
	public GContextHolder getContextHolder()
	{
		return m_context;
	}

	/**
	* Returns the RecipientsManager for this Briroto instance.
	*/
	public GRecipientsManager getRecipientsManager()
	{
		return m_recipients;
	}

	/**
	* Returns the Favorites Manager.
	*/
	public GFavoritesManager getFavoritesManager()
	{
		return m_favoritesManager;
	}

	/**
	* Returns the messages manager.
	*/
	public GMessagesManager getMessagesManager()
	{
		return m_messages;
	}

	/**
	* Returns the Wifi Manager.
	*/
	public WifiMonitor getWifiManager()
	{
		return m_wifiManager;
	}

	/**
	* Returns the PlacesManager for this Briroto instance.
	*/
	public GPlacesManager getPlacesManager()
	{
		return m_placesManager;
	}

	/**
	* Returns the Diagnostics Manager.
	*/
	public GDiagnosticsManager getDiagnosticsManager()
	{
		return m_diagnostics;
	}

	/**
	* Retrieves the ImageCache for this Briroto instance.
	*/
	public GImageCache getImageCache()
	{
		return (m_started ? m_imageCache : null);
	}

	/**
	* Registers the device token for push notifications.
	*/
	public void registerDeviceToken(String deviceId)
	{
		if (!m_started || Helpers.isEmpty(deviceId))
		{
			return;
		}
		
		Debug.log(2, "[Briroto.registerDeviceToken]");
		RegisterDeviceRequest request = new RegisterDeviceRequest(Helpers.wrapThis(this), deviceId);
		m_serverPost.invokeEndpoint(request, true);
		
	}

	/**
	* Sends a notification to the server telling it to remove device id associated with this user account.
	*/
	public void unregisterDeviceToken()
	{
		if (!m_started)
		{
			return;
		}
		
		Debug.log(2, "[Briroto.unregisterDeviceToken]");
		// A null device id is what asks the server to drop the registration.
		RegisterDeviceRequest request = new RegisterDeviceRequest(Helpers.wrapThis(this), null);
		m_serverPost.invokeEndpoint(request, true);
	}    

	/**
	* Returns true if the this device has a registration token.
	*/
	public boolean hasValidDeviceToken()
	{
		return (null != m_config.getRegistrationToken());
	}    

	/**
	* A notification handling callback. Handle all incoming push notifications here.
	*/
	public void handleRemoteNotification(String payload)
	{
		if (m_started)
		{
			Debug.log(2, "[Briroto.handleRemoteNotification] PUSH notification is reveived");
			Debug.dumpPackets(payload);

			m_notificationCenter.handle(payload);
		}
	}

	/**
	* Method used for posting a message to user's friends.
	*/
	public boolean postMessage(String messageText, long media, String title, GPrimitive members)
	{
		if (!m_started || Helpers.isEmpty(messageText) || Helpers.isEmpty(title) || (null == members))
		{
			return false;
		}
		
		m_userManager.postMessage(messageText, media, title, members);
		return true;
	}    

	/**
	* Method used for enabling echoed push messages.
	*/
	public void enablePushEchoing(boolean enable)
	{
		m_pushEchoingEnabled = enable;
	}    

	/**
	* Method used for checking the push echoing status
	*/
	public boolean isPushEchoingEbabled()
	{
		return m_pushEchoingEnabled;
	}

	/**
	* Allows the debug logging level to be set at runtime and persists it in the config.
	* The level must be in the range 1 to 7.
	*/
	public void overrideDebugLoggingLevel(int level)
	{
		if ((level <= 0) || (level > 7))
		{
			return;
		}

		Debug.overrideDebugLoggingLevel(level);
		// Persisted so the level is kept across restarts.
		m_config.getContents().put(Helpers.staticString("g.dbgLog"), level);
		m_config.save();
	}

	/**
	* Returns the currently active debug logging level.
	*/
	public int getDebugLoggingLevel()
	{
		return Debug.getDebugLoggingLevel();
	}

	/**
	* Allows the file logging level to be set at runtime and persists it in the config.
	* The level must be in the range 1 to 7.
	*/
	public void overrideFileLoggingLevel(int level)
	{
		if ((level <= 0) || (level > 7))
		{
			return;
		}

		Debug.overrideFileLoggingLevel(level);
		m_config.getContents().put(Helpers.staticString("g.fileLog"), level);
		m_config.save();
	}

	/**
	* Returns the currently active file logging level.
	*/
	public int getFileLoggingLevel()
	{
		return Debug.getFileLoggingLevel();
	}

	/**
	* Applies the current application build name.
	*/
	public void setBuildName(String buildName)
	{
		StaticConfig.BUILD_NAME = buildName;
	}

	/**
	* Returns the motd url for this Briroto instance.
	*/
	public String getMotdUrl()
	{
		return m_motdUrl;
	}

	/**
	* Returns the account profile for this Briroto instance.
	*/
	public GPrimitive getAccountProfile()
	{
		return m_accountProfile;
	}

	/**
	* Returns the server post object for this Briroto instance.
	*/
	public GServerPost getServerPost()
	{
		return m_serverPost;
	}

	/**
	* Returns the ticket protocol for this Briroto instance.
	*/
	public GTicketProtocol getTicketProtocol()
	{
		return m_ticketProtocol;
	}

	/**
	* Returns the job queue for this Briroto instance.
	*/
	public GJobQueue getJobQueue()
	{
		return (m_started ? m_jobQueue : null);
	}

	/**
	* Returns the content resolver for this Briroto instance.
	*/
	public GContentResolver getContentResolver()
	{
		return (m_started ? m_contentResolver : null);
	}

	/**
	* Returns the avatar uploader.
	*/
	public GAvatarUploader getAvatarUploader()
	{
		return (m_started ? m_avatarUploader : null);
	}

	/**
	* Returns the search engine.
	*/
	public GSearchEngine getSearchEngine()
	{
		return (m_started ? m_searchEngine : null);
	}

	/**
	* Returns the notification center.
	*/
	public GNotificationCenter getNotificationCenter()
	{
		return (m_started ? m_notificationCenter : null);
	}

	/**
	* Returns the message center.
	*/
	public GMessageCenter getMessageCenter()
	{
		return (m_started ? m_messageCenter : null);
	}

	/**
	* Returns the corrected time for this Briroto instance.
	*/
	public GCorrectedTime getCorrectedTime()
	{
		return m_correctedTime;
	}

	/**
	* Returns the handler manager for this Briroto instance.
	*/
	public GHandlerManager getHandlerManager()
	{
		return m_handlerManager;
	}

	/**
	* Returns the config for this Briroto instance.
	*/
	public GConfigPrivate getConfigPrivate()
	{
		return m_config;
	}

	/**
	* Called when a low memory situation occurs.
	*/
	public void onLowMemory()
	{
		if (m_started)
		{
			m_imageCache.onLowMemory();
		}
	}

	/**
	* Forwards a new location to the server post and the user manager. While in the
	* background, the location is dropped if the battery is not OK.
	*/
	public void addLocation(GLocation location)
	{
		// Check whether we should still be active
		long now = m_correctedTime.getTime();
		// While inactive, history state is refreshed first; in background mode 1 the battery is
		// re-read and the location is dropped entirely when it is not OK.
		if (!m_active)
		{
			m_historyManager.updateState(now);
			if (1 == Concurrent.getBackgroundMode())
			{
				m_batteryManager.updateStatus();
				if (!m_batteryManager.isBatteryOk())
				{
					return;
				}
			}
		}

		// Add location.
		boolean sharing = isSharing();
		if (sharing)
		{
			m_serverPost.addLocation(now, location);
		}
		else
		{
			m_locationManager.startStopLocation(false);

			// Still post any pending locations.
			if (m_serverPost.haveLocationsToPost())
			{
				m_serverPost.doPost();
			}
		}
		// The last argument is true only when the instance is both active and sharing.
		m_userManager.setSelfLocation(location, sharing, (!m_active || !sharing) ? false : true);
	}

	/**
	* Called for a declined location; stops location updates if not sharing.
	*/
	public void declineLocation( GLocation location )
	{
		if (!isSharing())
		{
			m_locationManager.startStopLocation(false);
		}
	}

	/**
	* Adds a listener for platform events.
	*/
	public boolean addListener(GEventListener listener)
	{
		return m_sink.addListener(listener);
	}

	/**
	* Removes a listener that had been added via addListener(GEventListener).
	*/
	public boolean removeListener(GEventListener listener)
	{
		return m_sink.removeListener(listener);
	}

	/**
	* Returns a GArray of listeners.
	*/
	public GArray<GEventListener> getListeners()
	{
		return m_sink.getListeners();
	}

	/**
	* Notifies listeners of an event that happened.
	*/
	public void eventsOccurred(GBriroto caller, int type, int code, Object extra)
	{
		m_sink.eventsOccurred(Helpers.wrapThis(this), caller, type, code, extra);
	}

	/**
	* Checks if particular context is associated with this record
	*/
	public boolean hasContext(long mask)
	{
		return m_sink.hasContext(mask);
	}

	/**
	* Associates the extra info with the sink.
	*/
	public void associateContext(long mask, Object extra)
	{
		m_sink.associateContext(mask, extra);
	}

	/**
	* Gets the extra info associated with the sink.
	*/
	public Object getContext(long mask)
	{
		return m_sink.getContext(mask);
	}

	/**
	* Clears the extra info associated with the sink.
	*/
	public void clearContext(long mask)
	{
		m_sink.clearContext(mask);
	}

	/**
	* Returns an enumeration that returns all context masks.
	*/
	public Enumeration<Long> getContextKeys()
	{
		return m_sink.getContextKeys();
	}

	/**
	* Copies all contexts to the passed sink.
	*/
	public void deriveContext(GEventSink dst)
	{
		m_sink.deriveContext(dst);
	}

	/**
	 * Non-null only while a deferred deactivation is queued on m_handler.
	 */
	Runnable backgroundStopTask;
	private GHandlerManager m_handlerManager;
	private GJobQueue m_jobQueue;
	private String m_brand;
	private String m_baseUrl;
	private String m_motdUrl;
	private GPrimitive m_accountProfile;
	private String m_apiKey;
	private String m_prefix;
	private boolean m_active;
	/**
	 * Count of outstanding setActive(true) calls; never negative, reset to zero on start and stop.
	 */
	private int m_activeRefs;
	private GContextHolder m_context;
	private int m_smsSendMode;
	private int m_etaMode;
	private boolean m_restoreHistory;
	private long m_historyLookback;
	private boolean m_smsScrapingEnabled;
	private boolean m_accountSharingEnabled;
	private boolean m_siblingTicketsAllowed;
	private boolean m_pushEchoingEnabled;
	private GHandler m_handler;
	private GServiceWrapper m_service;
	private GServerPost m_serverPost;
	private GTicketProtocol m_ticketProtocol;
	private GLocationManagerPrivate m_locationManager;
	private GUserManagerPrivate m_userManager;
	private GHistoryManagerPrivate m_historyManager;
	private GGroupManagerPrivate m_groupManager;
	private PrivateNetworkManager m_networkManager;
	private GBatteryManagerPrivate m_batteryManager;
	private GSocialManagerPrivate m_socialManager;
	private GLinkedAccountsManagerPrivate m_linkedAccountsManager;
	private PrivateHandoffManager m_handoffManager;
	private GSmsProvider m_smsProvider;
	private GConfigPrivate m_config;
	private GFavoritesManager m_favoritesManager;
	private GRecipientsManager m_recipients;
	private GMessagesManager m_messages;
	private GPlacesManager m_placesManager;
	private GDiagnosticsManager m_diagnostics;
	private GCorrectedTime m_correctedTime;
	private GMessageCenter m_messageCenter;
	private GNotificationCenter m_notificationCenter;
	private GContentResolver m_contentResolver;
	private GImageCachePrivate m_imageCache;
	private GAvatarUploader m_avatarUploader;
	private GSearchEngine m_searchEngine;
	private PrivateDirectionsManager m_directionsManager;
	private WifiMonitor m_wifiManager;
	private CommonSink m_sink;
	/**
	 * Set on deactivation to whether anything was being watched, and used on the next activation
	 * to decide whether to post at once.
	 */
	private boolean m_sharingBeforeBackground;
	boolean m_started;
	/**
	 * Becomes true on the first successful start() and stays true, unlike m_started.
	 */
	private boolean m_launched;
	/**
	 * Last sharing state reported to listeners, used by isSharing() to fire events only on change.
	 */
	private boolean m_sharingLocation;
}
