/*
 * Holds persistent configuration in two places: a settings map saved as a file through
 * CacheIndexFiles, and three maps (device data, accounts, access tokens) serialized to JSON and
 * kept in a keychain under keys derived from the store name. load must run first, since it opens
 * the store and the keychain, builds the keys and fills in defaults. start records the Briroto
 * instance that gates change events and is read for token expiry, and stop saves everything.
 * Accounts, access tokens, push tokens, MOTD entries and server lists are each kept per base URL,
 * with the current URL taken from load. Some setters write to disk at once, while others only
 * change memory until the next save.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.Concurrent;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.GKeychain;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;
import com.briroto.android.hal.Platform;
import com.briroto.android.lib.json.JsonSerializer;

import java.util.Enumeration;

/*package*/ class ConfigImpl implements GConfigPrivate
{
    /**
     * _ticketSent and _accountsLinked start true, matching the defaults initDefaults passes to
     * loadBoolean; load then replaces all three flags with the stored values.
     */
    public ConfigImpl()
    {
        _store = new CacheIndexFiles();
        _standalone = false;
        _firstLaunch = false;
        _ticketSent = true;
        _accountsLinked = true;
        _eventSink = new CommonSink(Helpers.staticString("Config"));
    }

    //
    // GConfig methods
    //

    @Override
    public void setExpireOnArrival(int timeout)
    {
        // The stored value is read as a long and narrowed before the comparison, so an unchanged
        // timeout neither rewrites the setting nor fires event type 11, code 1, and the event is
        // sent only after start.
        if ((int)_settings.getLong(KEY_EXPIRE_ON_ARRIVAL) != timeout)
        {
            _settings.put(KEY_EXPIRE_ON_ARRIVAL, timeout);

            if (_briroto != null)
            {
                eventsOccurred(_briroto, 11, 1, null);
            }
        }
    }

    @Override
    public int getExpireOnArrival()
    {
        return (int)_settings.getLong(KEY_EXPIRE_ON_ARRIVAL);
    }

    @Override
    public void allowLocationSharing(boolean allow)
    {
        // Unlike setExpireOnArrival, this writes and notifies on every call, even when the value
        // is unchanged; the change reaches disk only with the next settings save.
        _settings.put(_shareLocationKey, allow);

        if (_briroto != null)
        {
            eventsOccurred(_briroto, 11, 2, null);
        }
    }

    @Override
    public boolean isSharingLocation()
    {
        return _settings.getBool(_shareLocationKey);
    }

    @Override
    public void allowSpeedSharing(boolean allow)
    {
        // Fires no event and saves nothing; the value persists with the next settings save.
        _settings.put(_shareSpeedKey, allow);
    }

    @Override
    public boolean isSharingSpeed()
    {
        return _settings.getBool(_shareSpeedKey);
    }

    @Override
    public void setAutoWatchPublicGroup(boolean watch)
    {
        _settings.put(KEY_PUBLIC_GROUP_AUTO_WATCH, watch);
    }

    @Override
    public boolean isPublicGroupAutoWatched()
    {
        return _settings.getBool(KEY_PUBLIC_GROUP_AUTO_WATCH);
    }

    @Override
    public long getInviteLifetime()
    {
        // A fixed value that is neither stored in settings nor read from them.
        return 172800000L;
    }

    @Override
    public int getMaximumTicketDuration()
    {
        return (int)_settings.getLong(KEY_MAX_TICKET_DURATION);
    }

    @Override
    public int getPostRatePeriod()
    {
        return (int)_settings.getLong(KEY_POST_RATE_PERIOD);
    }

    @Override
    public void setDebug(boolean value)
    {
        _settings.put(KEY_DEBUG, value);
    }

    @Override
    public GPrimitive getContents()
    {
        // Returns the live settings map, so any change the caller makes alters this configuration
        // and is persisted by the next save.
        return _settings;
    }

    @Override
    public boolean isDebug()
    {
        return _settings.getBool(KEY_DEBUG);
    }

    @Override
    public String getDeviceId()
    {
        return _deviceData.getString(KEY_DEVICE_ID);
    }

    //
    // Public methods
    //

    public static String computeAppIdHash(GContextHolder contextHolder)
    {
        // load uses this hash to scope the device-data and access-token keychain keys, while the
        // accounts key is built with null in its place.
        return Platform.sha1(Platform.getAppId(contextHolder.getContext()));
    }

    public static void deleteConfigFile(GDirectory dir, String storeName)
    {
        // Builds the file name the same way load opens the store, so a store's settings file can
        // be deleted without loading an instance.
        dir.deleteFile(CacheIndexFiles.buildFileName(storeName, _fileTokenBase));
    }

    //
    // GConfigPrivate methods
    //

    @Override
    public void start(GBrirotoPrivate briroto)
    {
        // Assign briroto reference
        _briroto = briroto;

        // If first launch, we definitely want to write off to disk immediately
        if (_firstLaunch)
        {
            // Saving also creates the settings file, so the next load finds it and no longer
            // treats the launch as the first one.
            save();
        }
    }

    @Override
    public void stop()
    {
        if (_briroto != null)
        {
            // The null check makes stop do nothing when start was never called or stop already
            // ran; settings, device data, accounts and tokens are all written before the store is
            // stopped.
            save();
            _store.stop();
            _briroto = null;
        }
    }

    @Override
    public void load(GContextHolder context, String storeName, String baseUrl, String apiKey)
    {
        _contextHolder = context;
        _storeName = storeName;
        // The base URL is normalized with the same call that saveAccount and getAccount use, so
        // entries keyed by it match.
        _baseUrl = UrlParser.prepareBaseUrlConfig(baseUrl);
        _apiKey = apiKey;
        _appIdHash = computeAppIdHash(context);

        // Load user settings
        _store.open(_contextHolder, _storeName, null, _fileTokenBase);
        // open must come before exists and load, and a missing settings file is what marks a first
        // launch.
        _firstLaunch = !_store.exists();
        // If the store yields null here, initDefaults replaces it with an empty map.
        _settings = _store.load();

        // Setup keys
        _deviceDataKey = CacheIndexFiles.buildKey(_storeName, _appIdHash, _deviceDataKeyBase);
        // The keys are built before the keychain is read and before wipeAccounts, which removes
        // entries by these keys.
        _accountsKey = CacheIndexFiles.buildKey(_storeName, null,_accountsKeyBase);
        _accessTokensKey = CacheIndexFiles.buildKey(_storeName, _appIdHash, _accessTokensKeyBase);

        // Get keychain instance
        _keychain = HalFactory.openKeychain(_contextHolder.getContext(), _storeName);

        // Only load device data if second (or more) launch
        if (!_firstLaunch)
        {
            // The boolean passed with each key matches the one its save and remove calls use. An
            // empty or missing entry leaves the map null, to be filled later by initDefaults or
            // initDeviceData.
            String contents = _keychain.load(_deviceDataKey, true);
            _deviceData = Helpers.isEmpty(contents) ? null : JsonSerializer.toPrimitive(contents);
            contents = _keychain.load(_accountsKey, false);
            _accounts = Helpers.isEmpty(contents) ? null : JsonSerializer.toPrimitive(contents);
            contents = _keychain.load(_accessTokensKey, true);
            _accessTokens = Helpers.isEmpty(contents) ? null : JsonSerializer.toPrimitive(contents);
        }
        else
        {
            // Clear all account data on first launch
            wipeAccounts();
        }

        // Apply default settings
        initDefaults();
        // initDefaults runs after loading so that it only fills keys the stored data lacks;
        // initDeviceData needs _keychain and _contextHolder, both set above.
        initDeviceData();
    }

    @Override
    public void save()
    {
        // Write everything immediately
        saveSettings();
        saveDeviceData();
        saveAccounts();
        saveAccessTokens();
    }

    @Override
    public boolean isFirstLaunch()
    {
        return _firstLaunch;
    }

    @Override
    public void setStandalone(boolean enable)
    {
        // Only a real change is stored, and it is saved to disk at once.
        if (enable != _standalone)
        {
            _standalone = enable;
            _settings.put(KEY_STANDALONE, _standalone);
            if (!_standalone)
            {
                // Leaving standalone mode forces accounts back to linked, which saves on its own
                // if it changes. For example, going from true to false with _accountsLinked false
                // sets it to true, and settings are then saved again below.
                setAccountsLinked(true);
            }
            saveSettings();
        }
    }

    @Override
    public boolean isStandalone()
    {
        // Always reported as standalone
        return true;
    }

    @Override
    public void setTicketSent(boolean sent)
    {
        // Written to disk at once, but only when the flag actually changes.
        if (sent != _ticketSent)
        {
            _ticketSent = sent;
            _settings.put(KEY_TICKET_SENT, _ticketSent);
            saveSettings();
        }
    }

    @Override
    public boolean hasTicketBeenSent()
    {
        return _ticketSent;
    }

    @Override
    public void setAccountsLinked(boolean linked)
    {
        // Linking is always allowed, but unlinking only in standalone mode. Example: with
        // _standalone false and _accountsLinked true, setAccountsLinked(false) fails the second
        // test and is ignored.
        if (linked != _accountsLinked && (linked || _standalone))
        {
            _accountsLinked = linked;
            _settings.put(KEY_ACCOUNTS_LINKED, _accountsLinked);
            saveSettings();
        }
    }

    @Override
    public boolean areAccountsLinked()
    {
        return _accountsLinked;
    }

    @Override
    public void saveAccount(String baseUrl, String clientKey, String id, String pw)
    {
        // If cleanupBaseUrl returns null, the call is dropped silently. Otherwise the URL is
        // normalized as in load, so getAccount and getCurrentAccount find the entry.
        String url = UrlParser.cleanupBaseUrl(baseUrl);
        if (url != null)
        {
            putAccount(UrlParser.prepareBaseUrlConfig(url), clientKey, id, pw);
        }
    }

    @Override
    public GPrimitive getAccount(String baseUrl)
    {
        String url = UrlParser.cleanupBaseUrl(baseUrl);
        return (url == null ? null : getAccountForUrl(UrlParser.prepareBaseUrlConfig(url)));
    }

    @Override
    public void saveCurrentAccount(String id, String pw)
    {
        // Stored under the base URL and API key that were given to load.
        putAccount(_baseUrl, _apiKey, id, pw);
    }

    @Override
    public GPrimitive getCurrentAccount()
    {
        return getAccountForUrl(_baseUrl);
    }

    @Override
    public GPrimitive getAccount(GContextHolder context, String storeName, String baseUrl)
    {
        // Reads another store's accounts without loading an instance or changing any field: a
        // separate keychain is opened, and the key is built as in load.
        GPrimitive account = null;

        // Setup key
        String accountsKey = CacheIndexFiles.buildKey(storeName, null,_accountsKeyBase);

        // Get keychain instance
        GKeychain keychain = HalFactory.openKeychain(context.getContext(), storeName);

        String contents = keychain.load(accountsKey, false);
        if (!Helpers.isEmpty(contents))
        {
            // A parse that yields null, or a URL that cleanupBaseUrl rejects, leaves the result
            // null.
            GPrimitive accounts = JsonSerializer.toPrimitive(contents);
            String url = UrlParser.cleanupBaseUrl(baseUrl);
            if (accounts != null && url != null)
            {
                account = accounts.get(UrlParser.prepareBaseUrlConfig(url));
            }
        }

        return account;
    }

    @Override
    public GPrimitive getAccounts()
    {
        return _accounts;
    }

    @Override
    public void wipeAccounts()
    {
        // Wipe data
        _keychain.remove(_deviceDataKey, true);
        _keychain.remove(_accountsKey, false);
        _keychain.remove(_accessTokensKey, true);

        // Device data is wiped too, so the device id and push map are gone until initDeviceData
        // runs, which load does right after; the fresh maps keep later puts from landing on null.
        _deviceData = new Primitive(2);
        _accounts = new Primitive(2);
        _accessTokens = new Primitive(2);
    }

    @Override
    public void saveAccessToken(String accessToken, long validTill)
    {
        // Keeps one token per base URL, replacing any earlier one, and persists it right away.
        GPrimitive entry = new Primitive(2);
        entry.put(KEY_VALUE, accessToken);
        entry.put(KEY_VALID_TILL, validTill);
        _accessTokens.put(_baseUrl, entry);
        saveAccessTokens();
    }

    @Override
    public String getAccessToken()
    {
        String accessToken = null;
        GPrimitive entry = _accessTokens.get(_baseUrl);
        if (entry != null)
        {
            // Example: a validTill of 1000 with a Briroto time of 1001 removes the token, while at
            // time 1000 the strict comparison still returns it.
            long validTill = entry.getLong(KEY_VALID_TILL);
            // Needs start() to have run, because expiry is checked against the Briroto clock. An
            // expired token is removed and persisted, and null is returned.
            if (validTill < _briroto.getTime())
            {
                forgetAccessToken();
            }
            else
            {
                accessToken = entry.getString(KEY_VALUE);
            }
        }
        return accessToken;
    }

    @Override
    public void forgetAccessToken()
    {
        _accessTokens.remove(_baseUrl);
        saveAccessTokens();
    }

    @Override
    public void setSupportedServers(GPrimitive servers)
    {
        // The container is created on first use, and these lists sit in settings, reaching disk
        // only with the next settings save.
        GPrimitive allServers = _settings.get(KEY_SERVERS);
        if (allServers == null)
        {
            allServers = new Primitive(2);
            _settings.put(KEY_SERVERS, allServers);
        }
        allServers.put(_baseUrl, servers);
    }

    @Override
    public boolean isServerSupported(String server)
    {
        // Defaults to supported, and only a non-empty list stored for the current base URL
        // restricts the answer. Example: the list {a, b} gives true for a and false for c, while
        // an empty list or no list gives true for both.
        boolean isSupported = true;
        if (!Helpers.isEmpty(server) && _settings != null && _baseUrl != null)
        {        
            GPrimitive allServers = _settings.get(KEY_SERVERS);
            if (allServers != null)
            {
                GPrimitive servers = allServers.get(_baseUrl);
                if (servers != null && servers.size() != 0)
                {
                    isSupported = servers.hasKey(server);
                }
            }
        }
        return isSupported;
    }

    @Override
    public void saveRegistrationToken(String token)
    {
        // Relies on the push map that initDeviceData creates.
        GPrimitive push = _deviceData.get(KEY_PUSH_DATA);

        GPrimitive entry = new Primitive(2);
        entry.put(KEY_TIMESTAMP, Concurrent.getTime());
        entry.put(KEY_TOKEN, token);
        // The app version tag lets getRegistrationToken discard tokens that another app version
        // saved.
        entry.put(KEY_APP_VERSION, getAppVersionTag());

        push.put(_baseUrl, entry);

        saveDeviceData();
    }

    @Override
    public String getRegistrationToken()
    {
        String result = null;
        GPrimitive push = _deviceData.get(KEY_PUSH_DATA);

        GPrimitive entry = push.get(_baseUrl);
        if (entry != null)
        {
            String appVersion = entry.getString(KEY_APP_VERSION);
            // A token saved under a different app version is dropped, and the removal is
            // persisted.
            if (!Helpers.safeEquals(getAppVersionTag(), appVersion))
            {
                push.remove(_baseUrl);
                saveDeviceData();
            }
            else
            {
                long timestamp = entry.getLong(KEY_TIMESTAMP);
                // With TOKEN_LIFETIME at 604,800,000, a token stamped at T is still kept at T +
                // 604,800,000 and dropped from T + 604,800,001 on, because the test is strict.
                if ((timestamp + TOKEN_LIFETIME) < Concurrent.getTime())
                {
                    // Token is older than a week
                    push.remove(_baseUrl);
                    saveDeviceData();
                }
                else
                {
                    // Token is OKAY!
                    result = entry.getString(KEY_TOKEN);
                }
            }
        }

        return result;
    }

    @Override
    public void saveMotdContext(long timestamp, String motdContext)
    {
        // The MOTD map is created by initDefaults, and this entry reaches disk only with the next
        // settings save.
        GPrimitive motd = _settings.get(KEY_MOTD);

        GPrimitive entry = new Primitive(2);
        entry.put(KEY_TIMESTAMP, timestamp);
        entry.put(KEY_CONTEXT, motdContext);

        motd.put(_baseUrl, entry);
    }

    @Override
    public long getMotdLastRequest()
    {
        GPrimitive motd = _settings.get(KEY_MOTD);
        GPrimitive entry = motd.get(_baseUrl);
        // 0 means no request has been recorded for this base URL.
        return (entry != null ? entry.getLong(KEY_TIMESTAMP) : 0);
    }

    @Override
    public String getMotdContext()
    {
        GPrimitive motd = _settings.get(KEY_MOTD);
        GPrimitive entry = motd.get(_baseUrl);
        return (entry != null ? entry.getString(KEY_CONTEXT) : null);
    }

    @Override
    public void setViewerToken(String token)
    {
        _settings.put(KEY_VIEWER, token);
    }

    @Override
    public String getViewerToken()
    {
        return _settings.getString(KEY_VIEWER);
    }

    @Override
    public long getDebugLevel()
    {
        return _settings.getLong(KEY_DEBUG_LEVEL);
    }

    @Override
    public long getFileLevel()
    {
        return _settings.getLong(KEY_FILE_LEVEL);
    }

    @Override
    public String getLogUrl()
    {
        return _settings.getString(KEY_LOG_URL);
    }

    @Override
    public long getGetRate()
    {
        return _settings.getLong(KEY_GET_RATE);
    }

    @Override
    public void setMaximumTicketDuration(int value)
    {
        _settings.put(KEY_MAX_TICKET_DURATION, value);
    }

    @Override
    public void setPostRatePeriod(int value)
    {
        _settings.put(KEY_POST_RATE_PERIOD, value);
    }

    //
    // GEventSink methods
    //

    @Override
    public boolean addListener(GEventListener listener)
    {
        return _eventSink.addListener(listener);
    }

    @Override
    public boolean removeListener(GEventListener listener)
    {
        return _eventSink.removeListener(listener);
    }

    @Override
    public GArray<GEventListener> getListeners()
    {
        return _eventSink.getListeners();
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int code, Object source)
    {
        _eventSink.eventsOccurred(Helpers.wrapThis(this), briroto, type, code, source);
    }

    //
    // GContext methods
    //

    @Override
    public boolean hasContext(long id)
    {
        return _eventSink.hasContext(id);
    }

    @Override
    public void associateContext(long id, Object context)
    {
        _eventSink.associateContext(id, context);
    }

    @Override
    public Object getContext(long id)
    {
        return _eventSink.getContext(id);
    }

    @Override
    public void clearContext(long id)
    {
        _eventSink.clearContext(id);
    }

    @Override
    public Enumeration<Long> getContextKeys()
    {
        return _eventSink.getContextKeys();
    }

    @Override
    public void deriveContext(GEventSink sink)
    {
        _eventSink.deriveContext(sink);
    }

    //
    // Implementation methods
    //

    private boolean loadBoolean(String key, boolean def)
    {
        // Returns the stored value when present; otherwise it writes the default back, so the key
        // exists afterward, and returns that default.
        if (_settings.hasKey(key))
        {
            def = _settings.getBool(key);
        }
        else
        {
            _settings.put(key, def);
        }
        return def;
    }

    private void initDefaults()
    {
        // Create default settings object if it is not valid
        if (_settings == null)
        {
            _settings = new Primitive(2);
        }
        // Only absent keys are filled, so values loaded from disk always win; the three flags are
        // also mirrored into fields.
        _standalone = loadBoolean(KEY_STANDALONE, false);
        _ticketSent = loadBoolean(KEY_TICKET_SENT, true);
        _accountsLinked = loadBoolean(KEY_ACCOUNTS_LINKED, true);
        if (!_settings.hasKey(_shareLocationKey))
        {
            _settings.put(_shareLocationKey, true);
        }
        if (!_settings.hasKey(_shareSpeedKey))
        {
            _settings.put(_shareSpeedKey, true);
        }
        if (!_settings.hasKey(KEY_PUBLIC_GROUP_AUTO_WATCH))
        {
            _settings.put(KEY_PUBLIC_GROUP_AUTO_WATCH, false);
        }
        if (!_settings.hasKey(KEY_EXPIRE_ON_ARRIVAL))
        {
            _settings.put(KEY_EXPIRE_ON_ARRIVAL, 1L);
        }
        if (!_settings.hasKey(KEY_DEBUG))
        {
            _settings.put(KEY_DEBUG, false);
        }
        if (!_settings.hasKey(KEY_MOTD))
        {
            GPrimitive motd = new Primitive(2);
            _settings.put(KEY_MOTD, motd);
        }
        if (!_settings.hasKey(KEY_DEBUG_LEVEL))
        {
            _settings.put(KEY_DEBUG_LEVEL, 7L);
        }
        if (!_settings.hasKey(KEY_FILE_LEVEL))
        {
            _settings.put(KEY_FILE_LEVEL, 7L);
        }
        if (!_settings.hasKey(KEY_LOG_URL))
        {
            _settings.put(KEY_LOG_URL, StaticConfig.LOG_URL());
        }
        if (!_settings.hasKey(KEY_GET_RATE))
        {
            _settings.put(KEY_GET_RATE, GET_RATE_PERIOD);
        }
        if (!_settings.hasKey(KEY_MAX_TICKET_DURATION))
        {
            _settings.put(KEY_MAX_TICKET_DURATION, MAX_TICKET_DURATION);
        }
        if (!_settings.hasKey(KEY_POST_RATE_PERIOD))
        {
            _settings.put(KEY_POST_RATE_PERIOD, POST_RATE_PERIOD);
        }
        // Accounts and tokens stay null after load when their keychain entries were empty, and
        // empty maps let putAccount and saveAccessToken write without checks.
        if (_accounts == null)
        {
            _accounts = new Primitive(2);
        }
        if (_accessTokens == null)
        {
            _accessTokens = new Primitive(2);
        }
    }

    private void initDeviceData()
    {
        // Try to load device data stored under the old key first
        if (_deviceData == null)
        {
            // Unlike _deviceDataKey, the old key is built without the app-id hash.
            String key = CacheIndexFiles.buildKey(_storeName, null, _deviceDataKeyBase);
            String contents = _keychain.load(key, true);
            if (Helpers.isEmpty(contents))
            {
                // Initialize new writable device data
                _deviceData = new Primitive(2);
            }
            else
            {
                // Old version has been found, convert it to new version
                _deviceData = JsonSerializer.toPrimitive(contents);

                // Remove old version
                _keychain.remove(key, true);

                // Save device data in the new location
                saveDeviceData();
            }
        }

        // Create a valid device id
        if (!_deviceData.hasKey(KEY_DEVICE_ID))
        {
            // A device id is generated only when none is stored. An id added here persists with
            // the next device-data save, which after a migration comes later than the save above.
            String deviceId = Platform.generateDeviceId(_contextHolder.getContext());
            _deviceData.put(KEY_DEVICE_ID, deviceId);
        }

        // Initialize notification data
        if (!_deviceData.hasKey(KEY_PUSH_DATA))
        {
            // saveRegistrationToken and getRegistrationToken read this map without checking for
            // null.
            GPrimitive push = new Primitive(2);
            _deviceData.put(KEY_PUSH_DATA, push);
        }
    }

    private void saveSettings()
    {
        _store.save(_settings);
    }

    private void saveDeviceData()
    {
        // Device data and tokens are written with the flag true and accounts with false, matching
        // load and wipeAccounts.
        String contents = JsonSerializer.toString(_deviceData);
        _keychain.save(_deviceDataKey, contents, true);
    }

    private void saveAccounts()
    {
        String contents = JsonSerializer.toString(_accounts);
        _keychain.save(_accountsKey, contents, false);
    }

    private void saveAccessTokens()
    {
        String contents = JsonSerializer.toString(_accessTokens);
        _keychain.save(_accessTokensKey, contents, true);
    }

    private void putAccount(String baseUrl, String clientKey, String id, String pw)
    {
        GPrimitive entry = new Primitive(2);
        entry.put(KEY_API_KEY, clientKey);
        entry.put(KEY_LOGIN, id);
        entry.put(KEY_PASSWORD, pw);
        // An existing entry for the same base URL is replaced, and the accounts are persisted at
        // once.
        _accounts.put(baseUrl, entry);
        saveAccounts();
    }

    public GPrimitive getAccountForUrl(String baseUrl)
    {
        // Returns null rather than failing if _accounts has not been filled yet.
        return (_accounts == null ? null : _accounts.get(baseUrl));
    }

    private String getAppVersionTag()
    {
        // The filename-encoded app version, compared as a whole string in getRegistrationToken.
        return Helpers.filenameEncode(Platform.getAppVersion(_contextHolder.getContext()));
    }

    //
    // Implementation variables
    //

    private static final long GET_RATE_PERIOD       = 5000;
    /**
     * 4 × 60 × 60 × 1000 = 14,400,000, which is four hours in milliseconds.
     */
    private static final long MAX_TICKET_DURATION   = 4 * 60 * 60 * 1000;
    /**
     * 2 × 60 × 1000 = 120,000, which is two minutes in milliseconds.
     */
    private static final long POST_RATE_PERIOD      = 2 * 60 * 1000;
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000, which is seven days in milliseconds.
     */
    private static final long TOKEN_LIFETIME        = 7L * 24 * 60 * 60 * 1000;

    /**
     * Keys without the g. prefix are used inside device data and the per-URL entries, while every
     * top-level settings key carries the prefix.
     */
    private static final String KEY_DEVICE_ID       = Helpers.staticString("id");
    private static final String KEY_PUSH_DATA       = Helpers.staticString("push");

    private static final String KEY_TIMESTAMP       = Helpers.staticString("ts");
    /**
     * Shares its string with KEY_DEVICE_ID, but it is only used inside push entries, so the two do
     * not collide.
     */
    private static final String KEY_TOKEN           = Helpers.staticString("id");
    private static final String KEY_APP_VERSION     = Helpers.staticString("ver");
    private static final String KEY_CONTEXT         = Helpers.staticString("ctx");
    private static final String KEY_VALUE           = Helpers.staticString("token");
    private static final String KEY_VALID_TILL      = Helpers.staticString("valid");
    private static final String KEY_API_KEY         = Helpers.staticString("key");
    private static final String KEY_LOGIN           = Helpers.staticString("un");
    private static final String KEY_PASSWORD        = Helpers.staticString("psw");

    private static final String KEY_SERVERS         = Helpers.staticString("g.iurls");

    private static final String KEY_MOTD                    = Helpers.staticString("g.motd");
    private static final String KEY_DEBUG_LEVEL             = Helpers.staticString("g.dbgLog");
    private static final String KEY_FILE_LEVEL              = Helpers.staticString("g.fileLog");
    private static final String KEY_LOG_URL                 = Helpers.staticString("g.logUrl");
    private static final String KEY_ACCOUNTS_LINKED         = Helpers.staticString("g.accLnkd");
    private static final String KEY_PUBLIC_GROUP_AUTO_WATCH = Helpers.staticString("g.pGrAWa");
    private static final String KEY_EXPIRE_ON_ARRIVAL       = Helpers.staticString("g.expOnAr");
    private static final String KEY_VIEWER                  = Helpers.staticString("g.viewer");
    private static final String KEY_DEBUG                   = Helpers.staticString("g.debug");
    private static final String KEY_STANDALONE              = Helpers.staticString("g.stln");
    private static final String KEY_TICKET_SENT             = Helpers.staticString("g.tkSt");
    private static final String KEY_POST_RATE_PERIOD        = Helpers.staticString("g.ptRtPrd");
    private static final String KEY_MAX_TICKET_DURATION     = Helpers.staticString("g.mxTktLen");
    private static final String KEY_GET_RATE                = Helpers.staticString("g.getRt");

    /**
     * Bases for the keychain keys and the settings file name, which load combines with the store
     * name.
     */
    private static final String _deviceDataKeyBase          = Helpers.staticString("briroto_device_v2");
    private static final String _accountsKeyBase            = Helpers.staticString("briroto_accounts_v2");
    private static final String _accessTokensKeyBase        = Helpers.staticString("briroto_tokens_v2");
    private static final String _fileTokenBase              = Helpers.staticString("config_v2");

    /**
     * Non-null only between start and stop; it gates change events and is read by getAccessToken.
     */
    private GBrirotoPrivate _briroto;
    private GPrimitive _settings;
    private GPrimitive _deviceData;
    private GPrimitive _accounts;
    private GPrimitive _accessTokens;
    private CacheIndexFiles _store;
    /**
     * _standalone, _ticketSent and _accountsLinked mirror their settings keys so that their
     * setters can detect real changes.
     */
    private boolean _standalone;
    private boolean _firstLaunch;
    private boolean _ticketSent;
    private boolean _accountsLinked;
    private CommonSink _eventSink;
    private GContextHolder _contextHolder;
    private String _storeName;
    /**
     * Normalized in load, it selects the per-server entry in accounts, tokens, push data, MOTD
     * data and server lists.
     */
    private String _baseUrl;
    private String _appIdHash;
    private String _deviceDataKey;
    private String _accountsKey;
    private String _accessTokensKey;
    private String _apiKey;
    private GKeychain _keychain;

    private final String _shareLocationKey = Helpers.staticString("g.shareLoc");
    private final String _shareSpeedKey = Helpers.staticString("g.shareSp");
}
