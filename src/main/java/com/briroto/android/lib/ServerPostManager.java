package com.briroto.android.lib;

import com.briroto.android.api.GGroup;
import com.briroto.android.api.GGroupMember;
import com.briroto.android.api.GNetworkManager;
import com.briroto.android.api.GServerError;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserManager;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Concurrent;
import com.briroto.android.hal.GLinkedList;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * Queues API endpoints and buffered locations and sends them to the server in batch jobs, at most
 * 16 endpoints and 610 locations per job. It also obtains and keeps the access token those jobs
 * use.
 */
class ServerPostManager implements GServerPost, GAccountListener, GBatchListener
{
	/**
	 * 10 * 61 = 610 points. A larger buffer is sent in 610-point chunks over several posts.
	 */
	private static final int BATCH_LOCATION_LIMIT = 10 * 61;    // number of locations per one post
	/**
	 * With 20 queued endpoints the first job takes 16 and the remaining 4 go in the next one.
	 */
	private static final int BATCH_API_LIMIT = 16;              // number of api endpoints per one post
	private static final long MAX_LOCATION_AGE = 172800000;     // 48h

	public ServerPostManager()
	{
	}

	//=== Lifecycle =============================================================

	@Override
	public void start(GBrirotoPrivate briroto, GPrimitive settings)
	{
		_briroto = briroto;
		_networkManager = _briroto.getNetworkManager();

		_config = (GConfigPrivate)_briroto.getConfig();
		_authUrl = UrlParser.prepareAuthUrlServer(_briroto.getBaseUrl());
		_baseUrl = UrlParser.prepareBaseUrlServer(_briroto.getBaseUrl());
		_userAgent = UserAgentBuilder.build(_briroto.getContextHolder());
		_postTask = new PostTask(asServerPost());
		// Starting the clock here makes the first background post from addLocation wait a full
		// post rate.
		_lastPostTime = Concurrent.getTime();

		// Without settings the credentials stay null, so authenticate creates a new account unless
		// a token is already held.
		if (settings != null)
		{
			_username = settings.getString(Helpers.staticString("un"));
			_password = settings.getString(Helpers.staticString("psw"));
			_accessToken = _config.getAccessToken();

			String key = settings.getString(Helpers.staticString("key"));
			// The supplied credentials become the current account only when the settings key
			// differs from the current API key.
			if (!Helpers.safeEquals(key, _briroto.getApiKey()))
			{
				_config.saveCurrentAccount(_username, _password);
			}
		}

		_accountManager = new AccountManagerImpl();
		_accountManager.setAccountListener(accountListener());
		_accountManager.start(_briroto);
	}

	@Override
	public void stop()
	{
		_accountManager.stop();
		_accountManager = null;

		// The post task is cancelled before _briroto is cleared, since cancelPostTask needs its
		// handler.
		cancelPostTask();
		_postTask = null;

		// This only drops the reference. A batch task already posted still runs doPost, which
		// returns because _briroto is null.
		cancelBatch();
		_activeJob = null;

		_briroto = null;
		_config = null;
		_networkManager = null;
		_accessToken = null;
	}

	@Override
	public void setActive(boolean active)
	{
		// Outside background mode 2 the periodic task exists only while active, and
		// scheduleNextPost does nothing while _postTask is null. In mode 2 the task is kept.
		if (2 != Concurrent.getBackgroundMode())
		{
			if (active)
			{
				_postTask = new PostTask(asServerPost());
			}
			else
			{
				cancelPostTask();
				_postTask = null;
			}
		}

		// On becoming active while authenticated and idle, the token is re-read from config. If it
		// is gone, authentication restarts from state 1.
		if (active && !isPosting() && 3 == _authState)
		{
			_accessToken = _config.getAccessToken();
			if (_accessToken == null)
			{
				_authState = 1;
				authenticate();
			}
		}
	}

	//=== Common ================================================================

	/**
	 *  Enables or disables SSL.
	 */
	@Override
	public void enableSsl(boolean enabled)
	{
		_sslEnabled = enabled;
	}

	/**
	 *  True if SSL is enabled.
	 */
	@Override
	public boolean isSslEnabled()
	{
		return _sslEnabled;
	}

	/**
	 *  Sets offline mode.
	 */
	@Override
	public void setOfflineMode(boolean enabled)
	{
		if (null == _briroto)
		{
			if (enabled)
			{
				_authState = 3;
				_activeJob = new HttpJob();
			}
			else
			{
				_authState = 1;
				_activeJob = null;
			}
		}
	}

	/**
	 *  Add a location point to the internal tracking to be forwarded to the server.
	 */
	@Override
	public void addLocation(long timestamp, GLocation location)
	{
		// add location
		_locations.addCore(location);

		// trim old locations
		int count = _locations.length();
		// Drops points older than 48h relative to timestamp. For example, 700 points before and
		// 650 after logs 50 lost.
		if (_locations.trim(timestamp, false, MAX_LOCATION_AGE))
		{
			int discarded = count - _locations.length();
			Debug.log(4, Helpers.staticString("[ServerPost.addLocation] Locations were lost: ") + Helpers.toString(discarded));
		}

		// inactive mode only
		if (!_briroto.isActive())
		{
			// check if enough time passed since last post
			Debug.log(3, Helpers.staticString("[ServerPost.addLocation] last posted:") + Helpers.toString(timestamp - _lastPostTime));
			// Inactive posting happens only in background mode 1, and only once more than
			// _postRate ms passed since the last completed batch.
			if (1 == Concurrent.getBackgroundMode()
				&& timestamp - _lastPostTime > _postRate)
			{
				// do not post if we are waiting for other jobs
				if (!_batchPartial)
				{
					// go to the jobs queue and retry all failed jobs
					_briroto.getJobQueue().retryAll(false);

					// finally post data
					doPost();
				}
			}
		}
	}

	/**
	 *  Custom url for authentication requests.
	 */
	@Override
	public String getAuthUrl()
	{
		return _authUrl;
	}

	/**
	 *  Custom url for communication with the host.
	 */
	@Override
	public String getBaseUrl()
	{
		return _baseUrl;
	}

	/**
	 *  User agent header.
	 */
	@Override
	public String getUserAgent()
	{
		return _userAgent;
	}

	/**
	 *  Sets the maximum rate in milliseconds between server posts.
	 */
	@Override
	public void setServerPostRate(int milliseconds)
	{
		_maxPostRate = milliseconds;
	}

	/**
	 *  Gets the current time in milliseconds between server posts.
	 *  @return  current post rate
	 */
	@Override
	public int getPostRate()
	{
		return _postRate;
	}

	/**
	 *  Sets incognito mode for sent data
	 *  @param enabled incognito mode on/off
	 */
	@Override
	public void enableIncognito(boolean enabled)
	{
		_incognito = enabled;
	}

	/**
	 * @return  True if incognito mode is enabled, false otherwise
	 */
	@Override
	public boolean isIncognitoEnabled()
	{
		return _incognito;
	}

	//=== API ===================================================================

	/**
	 *  Begins authentication and returns immediately.
	 */
	@Override
	public void authenticate()
	{
		// if there is a need to authenticate
		if (1 == _authState)
		{
			// Only reached in state 1; calls in any other state do nothing.
			if (null != _accessToken)
			{
				// not really, we have token ready
				onAuthenticated();
			}
			else if (null == _username || null == _password)
			{
				// generate random account to obtain the token
				createAccount();
			}
			else
			{
				// obtain the new token for existing account
				loginAccount();
			}
		}
	}

	private void createAccount()
	{
		// State 2 marks the request as pending. A false return from create is reported like an
		// asynchronous failure, with error 4.
		_authState = 2;
		if (!_accountManager.create(_briroto.getApiKey()))
		{
			failedToCreate(true, 4, null);
		}
	}

	private void loginAccount()
	{
		// A false return from login is reported like an asynchronous failure, with error 32.
		_authState = 2;
		if (!_accountManager.login(_briroto.getApiKey(), _username, _password))
		{
			failedToLogin(32, null);
		}
	}

	/**
	 *  Returns the current authentication state of the application.
	 */
	@Override
	public int getAuthState()
	{
		return _authState;
	}

	/**
	 *  Returns the current access token for the user.
	 */
	@Override
	public String getAccessToken()
	{
		return _accessToken;
	}

	//=== Events ================================================================

	@Override
	public void accountCreated(String username, String password)
	{
		// The generated credentials are logged in with right away. loggedIn saves them to config
		// only if no account is stored yet.
		_username = username;
		_password = password;

		((GUserManagerPrivate)_briroto.getUserManager()).setSelfUserId(_username, true);
		_briroto.eventsOccurred(_briroto, 1, 2, null);

		loginAccount();
	}

	@Override
	public void loggedIn(String accessToken, long expires)
	{
		// store login data anyway
		if (null == _config.getCurrentAccount())
		{
			_config.saveCurrentAccount(_username, _password);
		}
		// The token is persisted so a later start or setActive can reuse it without logging in.
		_config.saveAccessToken(accessToken, expires);
		_accessToken = accessToken;

		// authenticated
		onAuthenticated();
	}

	@Override
	public void failedToCreate(boolean retry, int error, GServerError errorDetail)
	{
		// The retry flag is ignored, so a create failure ends exactly like a login failure.
		failedToLogin(error, errorDetail);
	}

	@Override
	public void failedToLogin(int error, GServerError errorDetail)
	{
		// Any auth failure is final: state 4, an event with the error code, then the whole
		// instance is stopped.
		_authState = 4;
		_briroto.eventsOccurred(_briroto, 1, error, errorDetail);
		_briroto.stop();
	}

	//=== Endpoints =============================================================

	/**
	 *  Invoke server api endpoint.
	 */
	@Override
	public void invokeEndpoint(GApiEndpoint endpoint, boolean now)
	{
		// Without now the endpoint waits for the next periodic or manual doPost.
		_endpoints.addElement(endpoint);
		if (now)
		{
			scheduleBatch();
		}
	}

	/**
	 *  Cancels server api endpoint after the given delay.
	 */
	@Override
	public boolean cancelEndpoint(GApiEndpoint endpoint, int deferMs)
	{
		// Always returns true. Whether the endpoint was still queued is known only when the
		// delayed task runs.
		_briroto.getHandlerManager().postDelayed(new RemoveEndpointTask(asServerPost(), endpoint), deferMs);
		return true;
	}

	/**
	 *  Removes and cancels server api endpoint.
	 */
	@Override
	public boolean removeEndpoint(GApiEndpoint endpoint)
	{
		boolean removed = _endpoints.removeElement(endpoint);
		if (removed)
		{
			// now it's safe to cancel
			endpoint.cancel();
		}

		return removed;
	}

	private void scheduleBatch()
	{
		// At most one batch task is pending at a time; doPost clears _batchTask so a later call
		// can schedule again. Nothing is scheduled for an empty queue or before authentication.
		if (null != _batchTask)
		{
			// abort
			return;
		}

		if (0 == _endpoints.size())
		{
			// abort
			return;
		}

		if (3 != _authState)
		{
			// abort
			return;
		}

		// start on next cycle of the event loop
		_batchTask = new PostTask(asServerPost());
		_briroto.getHandler().post(_batchTask);
	}

	private void cancelBatch()
	{
		_batchTask = null;
	}

	/**
	 *  Returns true if there is anything to post to the server.
	 */
	@Override
	public boolean haveDataToPost()
	{
		// Locations alone trigger a post only at one point per second of post rate, e.g. 30 points
		// at 30000 ms. Queued endpoints or an unfinished chunk always do.
		return _endpoints.size() > 0
			|| _locations.length() >= (_postRate/1000)
			|| _locationsPartial;
	}

	/**
	 *  Returns true if there is anything which is location related to post to the server.
	 */
	@Override
	public boolean haveLocationsToPost()
	{
		return _locations.length() > 0;
	}

	/**
	 *  True if locations are partially uploaded.
	 */
	@Override
	public boolean areLocationsPartiallyUploaded()
	{
		return _locationsPartial;
	}

	/**
	 *  Schedules next post.
	 */
	private void scheduleNextPost()
	{
		if (null == _briroto || null == _postTask)
		{
			return;
		}

		// cancel old task
		cancelPostTask();

		// schedule only if active or is requested in the background
		if ((_briroto.isActive() || 2 == Concurrent.getBackgroundMode())
			&& _briroto.okToPost())
		{
			// The cancel above leaves at most one periodic post pending.
			_briroto.getHandler().postDelayed(_postTask, _postRate);
			_networkManager.eventsOccurred(_briroto, 5, 16, (long)_postRate);
		}
	}

	/**
	 *  Disables scheduled post.
	 */
	private void cancelPostTask()
	{
		if (null != _briroto && null != _postTask)
		{
			_briroto.getHandler().cancel(_postTask);
		}
	}

	/**
	 *  Calculates the current post rate based on users and tickets.
	 */
	private int computePostRate()
	{
		// If any tracked non-self user's active standalone ticket has a 0x12 state bit, the config
		// get rate wins. Otherwise the rate is 60000 ms when an active group exists, else 30000
		// ms.
		int postRate = (int)_config.getGetRate();

		// loop over all tracked users
		Enumeration<GUser> usersEnum = _briroto.getUserManager().getTracking();
		while (usersEnum.hasMoreElements())
		{
			GUserPrivate user = (GUserPrivate)usersEnum.nextElement();
			GTicketPrivate ticket = (GTicketPrivate)user.getActiveStandalone();
			if (!user.isSelf()
				&& null != ticket
				&& 0 != (ticket.getState() & 0x12))
			{
				return postRate;
			}
		}

		// loop over all groups
		Enumeration<GGroup> groupsEnum = _briroto.getGroupManager().getTracking();
		// -1 means no active group was seen.
		int groupRate = -1;
		while (groupsEnum.hasMoreElements())
		{
			GGroup group = groupsEnum.nextElement();
			if (4 != group.getState() || null == group.getId())
			{
				// group inactive
				continue;
			}
			groupRate = 60000;
			GArray<GGroupMember> members = group.getMembers();
			int size = members.length();
			for (int i = 0; i < size; i++)
			{
				GTicket ticket = members.at(i).getTicket();
				if (null != ticket && 0 != (ticket.getState() & 0x12))
				{
					return postRate;
				}
			}
		}
		if (-1 == groupRate)
		{
			groupRate = 30000;
		}

		return groupRate;
	}

	/**
	 *  Updates the current post rate.
	 */
	private void updatePostRate()
	{
		int maxRate = _maxPostRate;

		// refresh location pulling cycle
		_briroto.startStopLocation();

		// compute post rate based on users, tickets or defaults
		if (_briroto.isActive())
		{
			int postRate = computePostRate();
			// The maximum caps the computed rate: 60000 computed with a 30000 maximum gives 30000.
			// When inactive the maximum is used as is.
			_postRate = (postRate < maxRate)?postRate:maxRate;
		}
		else
		{
			_postRate = maxRate;
		}
	}

	/**
	 *  Posts if enough time passed since last post, otherwise reschedules.
	 *
	 *  @param  rate Do not post if less time passed since last post
	 */
	@Override
	public void doPost(int rate)
	{
		// If the interval has passed but okToPost is false, nothing is posted or rescheduled here.
		long now = _briroto.getTime();

		// if more than X seconds have elapsed
		if (now - _lastPostTime >= rate)
		{
			// if OK to post
			if (_briroto.okToPost())
			{
				// do it
				doPost();
			}
		}
		else
		{
			// update current post rate
			updatePostRate();

			// schedule next post if necessary
			scheduleNextPost();
		}
	}

	@Override
	public void doPost()
	{
		// clear batch request
		cancelBatch();

		// if not currently posting
		if (null == _briroto
			|| isPosting()
			|| 3 != _authState)
		{
			return;
		}

		// Exceptions are logged and swallowed so scheduleNextPost below still runs.
		try
		{
			// disable scheduled post, allow for manual invocation
			cancelPostTask();

			// proceed only if last request has ended
			if (!_batchPartial)
			{
				// add current active tickets
				if (_briroto.isActive()
					&& !_locationsPartial)
				{
					// Ticket and group endpoints are added only when no endpoint batch or location
					// upload is mid-chunk. Each full round adds them anew.
					GUserManager userManager = _briroto.getUserManager();
					Enumeration<GUser> usersEnum = _briroto.getUserManager().getTracking();
					while (usersEnum.hasMoreElements())
					{
						GUserPrivate user = (GUserPrivate)usersEnum.nextElement();
						if (user.isSelf())
						{
							// dont handle self
							continue;
						}

						GTicketPrivate primary = (GTicketPrivate)user.getActiveStandalone();
						int trackingMode = userManager.getUserTrackingMode();
						// In tracking mode 1 only the primary ticket is posted. Other modes post
						// every open standalone ticket and flag the primary one.
						if (1 == trackingMode)
						{
							if (null != primary && !primary.isCompleted())
							{
								// add primary
								_endpoints.addElement(new TicketPostEndpoint(_briroto, user, primary, true, _incognito));
							}
							continue;
						}

						// go through standalone tickets
						GArray<GTicket> tickets = user.getTickets();
						int count = tickets.length();
						for (int i = 0; i < count; ++i)
						{
							GTicketPrivate ticket = (GTicketPrivate)tickets.at(i);
							if (!ticket.isStandalone()
								|| ticket.isCompleted())
							{
								continue;
							}

							// inherently unsafe comparison but shall be ok
							boolean active = primary == ticket;

							// add ticket
							_endpoints.addElement(new TicketPostEndpoint(_briroto, user, ticket, active, _incognito));
						}
					}

					// add event request for each group
					Enumeration<GGroup> groupsEnum = _briroto.getGroupManager().getTracking();
					while (groupsEnum.hasMoreElements())
					{
						GGroupPrivate group = (GGroupPrivate)groupsEnum.nextElement();
						if (4 != group.getState() || null == group.getId())
						{
							// group inactive
							continue;
						}

						// add event request
						_endpoints.addElement(new GroupEventsRequest(_briroto, group));

						// add member requests
						GArray<GGroupMember> members = group.getMembers();
						int size = members.length();
						for (int i = 0; i < size; ++i)
						{
							GGroupMemberPrivate member = (GGroupMemberPrivate)members.at(i);
							GUserPrivate user = (GUserPrivate)member.getUser();
							GTicketPrivate ticket = (GTicketPrivate)member.getTicket();
							// Members of active groups whose ticket has a 0x12 state bit get a
							// remove request; self is skipped.
							if (!user.isSelf()
								&& null != ticket
								&& 0 != (ticket.getState() & 0x12))
							{
								_endpoints.addElement(new GroupMemberRemoveRequest(_briroto, group, member, user, ticket));
							}
						}
					}
				}

				// if there is any location to post
				int locationCount = _locations.length();
				if (0 != locationCount)
				{
					// With 1000 buffered points, the first 610 move into a new list for this post
					// and 390 stay in the buffer for the next one.
					if (locationCount > BATCH_LOCATION_LIMIT)
					{
						Debug.log(3, "[ServerPost.doPost] First chunk of location points is prepared");

						// mark this as partial location upload
						_locationsPartial = true;

						// take raw linked list of the location buffer
						GLinkedList<GLocation> current = _locations.getLocationsRaw();

						// create linked list up to limit
						GLinkedList<GLocation> next = new GLinkedList<GLocation>();
						for (int i = 0; i < BATCH_LOCATION_LIMIT; ++i)
						{
							GLocation loc = current.getFirst();
							current.removeFirst();
							next.addLast(loc);
						}

						// add as endpoint
						LocationPostEndpoint endpoint = new LocationPostEndpoint(_briroto, null, next);
						_endpoints.addElement(endpoint);
					}
					else
					{
						// mark this as complete location upload
						_locationsPartial = false;

						// add location update endpoint without specified group
						LocationPostEndpoint endpoint = new LocationPostEndpoint(_briroto, null, _locations.getLocationsRaw());
						// The raw list goes to the endpoint and a fresh buffer replaces it, so
						// points added afterwards go only into the next post.
						_endpoints.addElement(endpoint);

						// allocate brand new location buffer
						_locations = new LocationBuffer();

						// and clean history buffer
						GHistoryManagerPrivate historyManager = (GHistoryManagerPrivate)_briroto.getHistoryManager();
						historyManager.completePending();
					}
				}
				else if (_briroto.isSharingSiblings())
				{
					// simple request to refresh invites using the same http connection
					_briroto.getTicketProtocol().refreshInvites();
				}
			}

			// if there is anything to do, do that
			if (haveDataToPost())
			{
				startBatch();
			}
		}
		catch (Exception ex)
		{
			Debug.ex(ex, true);
		}

		// reschedule auto-post
		scheduleNextPost();
	}

	/**
	 *  True if currently posting
	 */
	@Override
	public boolean isPosting()
	{
		// A non-null _activeJob is the posting flag; finishBatch clears it.
		return (null != _activeJob);
	}

	/**
	 *  Starts a batch job with the queued endpoints.
	 */
	private void startBatch()
	{
		_networkManager.eventsOccurred(_briroto, 5, 32, null);
		_batchPartial = false;

		// With 40 endpoints, 16 go now, 24 stay and _batchPartial is set. With 16 or fewer the
		// whole vector goes, and a new empty one takes its place so later endpoints stay out of
		// the running job.
		int remainingCount = _endpoints.size();
		if (BATCH_API_LIMIT < remainingCount)
		{
			Debug.log(3, "[ServerPost.startBatch] First chunk of api endpoints is prepared");
			_batchPartial = true;

			// create vector up to limit
			GVector<GApiEndpoint> next = new GVector<GApiEndpoint>(BATCH_API_LIMIT);
			for (int i = 0; i < BATCH_API_LIMIT; ++i)
			{
				next.addElement(_endpoints.elementAt(i));
			}
			_endpoints.removeRange(0, BATCH_API_LIMIT);

			_activeJob = new BatchJob(_briroto, batchListener(), next);
			_briroto.getJobQueue().addJob(_activeJob);
		}
		else if (0 != remainingCount)
		{
			GVector<GApiEndpoint> current = _endpoints;
			_endpoints = new GVector<GApiEndpoint>();

			_activeJob = new BatchJob(_briroto, batchListener(), current);
			_briroto.getJobQueue().addJob(_activeJob);
		}
	}

	/**
	 *  Finishes posting and requeues pending endpoints.
	 */
	private void finishBatch(GVector<GApiEndpoint> pending)
	{
		// send remembered events
		if (null != _briroto)
		{
			sendEvents();
		}

		// clear active job
		_activeJob = null;

		// check if there are endpoints to retry
		if (null != pending && pending.size() > 0)
		{
			// prepend endpoints
			_batchPartial = true;
			// Unsent endpoints go first: pending [a,b] with queued [c] becomes [a,b,c].
			// _batchPartial then holds back new tickets and locations until they are sent.
			Enumeration<GApiEndpoint> e = _endpoints.elements();
			while (e.hasMoreElements())
			{
				pending.addElement(e.nextElement());
			}
			_endpoints = pending;
		}
	}

	/**
	 *  Finish posting updating elapsed time.
	 */
	@Override
	public void batchCompleted(GVector<GApiEndpoint> pending)
	{
		// clean up
		finishBatch(pending);

		// keep posting
		if (null != _briroto)
		{
			// simply update post rate
			updatePostRate();

			// if more data
			if (haveDataToPost())
			{
				// push more
				doPost();
			}
			else
			{
				// reschedule next post
				scheduleNextPost();
			}
			// _lastPostTime marks the end of the last completed batch. batchFailed leaves it and
			// the schedule unchanged.
			_lastPostTime = _briroto.getTime();
		}
	}

	/**
	 *  Called when posting failed.
	 */
	@Override
	public void batchFailed(GVector<GApiEndpoint> pending)
	{
		// clean up
		finishBatch(pending);
	}

	@Override
	public void sessionFailed(String accessToken)
	{
		// check if the failed session is the current one
		if (3 == _authState
			&& (null == _accessToken || _accessToken.equals(accessToken)))
		{
			// Reached only for the current token, or when none is held, so failures for an older
			// token are ignored. Event 64 is sent once the next batch finishes.
			rememberEvents(64);

			_authState = 1;
			_accessToken = null;
			_config.forgetAccessToken();
			authenticate();
		}
	}

	//=== Other =================================================================

	private void onAuthenticated()
	{
		// State 3 is set before doPost below, which returns early in any other state.
		_authState = 3;

		// synchronize any local changes like the user nickname changes made before post login
		GUserManagerPrivate userManager = (GUserManagerPrivate)_briroto.getUserManager();
		GUserPrivate self = (GUserPrivate)userManager.getSelf();
		if (!self.isNicknameSynced())
		{
			userManager.modifyUser(self);
		}

		PrivateNetworkManager networkManager = (PrivateNetworkManager)_briroto.getNetworkManager();
		networkManager.setMobileEnabled(false);

		// synchronize history manager
		GHistoryManagerPrivate historyManager = (GHistoryManagerPrivate)_briroto.getHistoryManager();
		historyManager.syncFresh();

		// post data if necessary
		doPost();

		// send events
		_briroto.eventsOccurred(_briroto, 1, 8, null);
	}

	@Override
	public void rememberEvents(int flag)
	{
		// Flags are OR-ed, so a flag remembered twice is reported once. sendEvents emits them
		// together and resets to 0.
		_pendingEvents |= flag;
	}

	@Override
	public void sendEvents()
	{
		if (0 != _pendingEvents)
		{
			_briroto.eventsOccurred(_briroto, 1, _pendingEvents, null);
			_pendingEvents = 0;
		}
	}

	private GServerPost asServerPost()
	{
		return Helpers.wrapThis(this);
	}

	private GAccountListener accountListener()
	{
		return Helpers.wrapThis(this);
	}

	private GBatchListener batchListener()
	{
		return Helpers.wrapThis(this);
	}

	//=== Members ===============================================================

	/**
	 *  Managers
	 */
	private GBrirotoPrivate _briroto;
	private GNetworkManager _networkManager;
	private GConfigPrivate _config;
	private GAccountManager _accountManager;

	/**
	 *  Config data
	 */
	private String _baseUrl;
	private String _authUrl;
	private String _userAgent;
	private String _username;
	private String _password;

	/**
	 *  Internal data
	 */
	private boolean _sslEnabled = true;
	/**
	 * 1 before authentication, 2 while create or login runs, 3 once authenticated, 4 after a
	 * failure that stopped the instance.
	 */
	private int _authState = 1;
	private String _accessToken;
	private Runnable _batchTask;
	private int _pendingEvents = 0;

	/**
	 *  Periodic posting data
	 */
	private Runnable _postTask;
	private long _lastPostTime = 0L;                    // ms
	private int _postRate = 30000;                      // ms
	/**
	 * Upper bound for _postRate, set by setServerPostRate.
	 */
	private int _maxPostRate = 30000;

	/**
	 *  Endpoints
	 */
	private GVector<GApiEndpoint> _endpoints = new GVector<GApiEndpoint>(BATCH_API_LIMIT);

	/**
	 *  Partial posts
	 */
	private boolean _batchPartial = false;
	/**
	 * Set while buffered points exceed one 610-point chunk.
	 */
	private boolean _locationsPartial = false;

	/**
	 *  Location data
	 */
	private GTrackPrivate _locations = new LocationBuffer();

	/**
	 *  Incognito
	 */
	private boolean _incognito = false;

	/**
	 *  Active job
	 */
	private HttpJob _activeJob;
}
