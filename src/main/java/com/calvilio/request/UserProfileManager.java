package com.calvilio.request;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.SetupErrorTracker;
import com.app.SetupStateError;
import com.calvilio.events.ApiException;
import com.calvilio.events.ConnectionApi;
import com.calvilio.events.ConnectionState;
import com.app.observable.AsyncLoader;
import com.app.observable.ChangeListener;
import com.app.observable.ItemList;
import com.app.observable.ItemSource;
import com.app.observable.LoadException;
import com.app.request.cache.CacheKey;
import com.app.request.cache.CacheListener;
import com.calvilio.imagecache.AvatarImageCache;
import com.app.request.cache.list.ListCache;
import com.calvilio.livelist.GroupedList;
import com.app.ui.activities.ChannelStatsHelper;
import com.app.ui.callback.ChannelCallbackRegistry;
import com.app.util.ObservableValue;
import com.app.util.ServiceStatus;
import com.app.util.StringUtils;
import com.app.util.TriState;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfileManager extends ChatDataService {
    private final ReadMarker readMarker = new ReadMarker(this, (byte) 0);
    private ItemSource<List<UserProfile>> contactListCache = null;
    private WeakReference<ItemSource<List<Conversation>>> groupListCache = new
            WeakReference<>
                    (null);
    private WeakReference<ItemSource<List<ContactInvitation>>> avatarListCache = new WeakReference<>(null);
    private WeakReference<ItemList<ContactInvitation>> avatarCache = new WeakReference<>(null);
    private WeakReference<ItemList<ContactInvitation>> displayNameCache = new WeakReference<>(null);
    final List<ChangeListener> pendingRequests = new ArrayList<>();
    private final Random random = new Random();
    public final AvatarImageCache storage;
    private final SetupErrorTracker stateService;
    public final ChannelCallbackRegistry mainStore;
    public String selfId = null;
    private final AsyncLoader<String> personalMessageCache = new LocalUriValue(this);
    private final AsyncLoader<Map<String, String>> settingsCache = new SingleValueMapLoader(this);
    private final AsyncLoader<Map<String, List<ContactTypeRef>>> recentUpdatesCache = new GroupedByKeyLoader(this);
    private ItemList<ContactTypeRef> recentUpdateCache = null;
    private AsyncLoader<List<String>> contactIdsCache;
    public final AsyncLoader<ServiceStatus> statusCache = new ChannelStateLoader(this);
    private WeakReference<ItemList<PurchaseRecord>> optionsCache = new WeakReference<>(null);
    private ItemList<UriRef> settingsObservable;
    public final GroupedList<String, UserProfile> contacts;

    public UserProfileManager(ConnectionApi dataController, Context context, CacheListener logoutListener) {
        super(dataController, logoutListener);
        settingsCache.autoRefresh = true;
        recentUpdatesCache.autoRefresh = true;
        storage = new AvatarImageCache(dataController, context);
        stateService = new SetupErrorTracker(dataController);
        mainStore = new ChannelCallbackRegistry(dataController);


        final ListCache<UserProfile> contactCache =
                requests.getElementSource(new CacheKey("user"), UserProfile.class).get();
        // contactIdsCache must exist, marked persistent, before the TransformingLoader below is
        // built on it.
        if(contactIdsCache == null) {
            contactIdsCache = new CollectedStringsLoader(this);
            contactIdsCache.autoRefresh = true;
        }
        contacts = new TransformingLoader(this, contactIdsCache, contactCache);
    }

    /**
     * Sends a broadcast text message to a list of users.
     *
     * @param message The message to send.
     * @param recipients A list of the recipient URIs.
     */
    public final void sendBroadcast(String message, List<String> recipients) {
        // Marks the text message as a broadcast before it is queued, so one request reaches every
        // recipient in the list.
        TextMessageRequest request = RequestFactory.createTextMessage(message, recipients);
        request.put("broadcast", true);
        super.deleteRequest(request);
    }

    /** Sends a text message to the given conversations; a non-empty id goes with it. */
    public final void sendMessage(String id, String text, List<String> to) {
        TextMessageRequest request = RequestFactory.createTextMessage(text, to);
        if (!id.isEmpty()) {
            request.put("id", id);
        }
        super.deleteRequest(request);
    }

    /**
     * Clears the setup error state and notifies the server that the client's main UI window is
     * currently visible to the user.
     */
    public final void markVisible() {
        // The stored setup error is cleared before the visibility notice is queued, so getState no
        // longer reports the old error once the window is shown.
        stateService.setupErrorState.set(Optional.absent());
        super.deleteRequest(new WindowStateRequest("Visible"));
    }

    /**
     * Returns the current setup state of the application. If no state is known and the account's
     * setup state is disabled, this returns {@link SetupStateError#Disabled}.
     *
     * @return The state of the client
     */
    public final Optional<SetupStateError> getState() {
        // The account-wide setupState is consulted only when the tracked state's a() check fails.
        // Its "state" value is compared ignoring case, and any value other than Disabled leaves
        // the tracked state unchanged.
        Optional<SetupStateError> state = stateService.setupErrorState.get();
        return !state.isPresent()
                && super.getGlobal("setupState").latestJson().optString("state").equalsIgnoreCase("Disabled")
                ? Optional.of(SetupStateError.Disabled) : state;
    }

    /**
     * Changes the display name of the current user.
     *
     * @param newUsername The desired username for the current user.
     */
    public final void setDisplayName(String newUsername) {
        ProfileChangeRequest request = new ProfileChangeRequest();
        request.put("displayName", newUsername);
        super.deleteRequest(request);
    }

    /**
     * Sets the flag indicating whether or not to keep chat history for the current user.
     *
     * @param optValue The new value for the flag, either <code>true</code> or <code>false</code>.
     */
    public final void setKeepChatHistory(boolean optValue) {
        JSONObject request = new JSONObject();
        List<JSONObject> responseValue = new LinkedList<>();
        try {
            responseValue.add(request.put("name", "keepChatHistory").put("value", optValue));
            super.deleteRequest(RequestFactory.createRequestListChange(responseValue, "global"));
        } catch (JSONException jsonException) {
            AppLogger.logError(jsonException);
        }

    }

    /**
     * Returns the current status of the chat history flag.
     *
     * @return <code>true</code> if the client will record chat history, <code>false</code> if chat
     * history is turned off.
     */
    public final boolean getKeepChatHistory() {
        return super.getGlobal("keepChatHistory").json().optBoolean("value");
    }

    /**
     * Returns the current value of the global receiveMusicUpdates setting.
     *
     * @return <code>true</code> if music updates are received, <code>false</code> otherwise.
     */
    public final boolean getReceiveMusicUpdates() {
        return super.getGlobal("receiveMusicUpdates").json().optBoolean("value");
    }

    public final String getPersonalMessage() {
        return personalMessageCache.get();
    }

    public final String getLocalPin() {
        JSONObject data = super.getGlobal("localPin").json();
        // An unset pin comes back as the empty string, never null.
        return data.optString("value", "");
    }

    /** The contact-matching (iceberg) credentials the core holds; "" until it has them. */
    public final String getItems() {
        return super.getGlobal("icebergCredentials").json().optString("value", "");
    }

    public final UserProfile getSelfContact() {
        // The self ID must be non-null here, because getContact2 calls isEmpty on it.
        String selfId = getPersonalMessage();
        return getContact2(selfId);
    }

    private UserProfile getContact2(String optSelfId) {
        // An empty ID yields a new blank profile without any lookup. A null ID throws
        // NullPointerException.
        return optSelfId.isEmpty() ? new UserProfile() : super.getUser(optSelfId);
    }

    /**
     * Returns the contact associated with the specified ID.
     *
     * @param key The ID of the desired contact.
     * @return The contact associated with <code>key</code>, or an empty profile if the key is empty.
     */
    @Override
    public final UserProfile getUser(String key) {
        return getContact2(key);
    }

    /** The contact with the given uri, as the screens ask for it. */
    public final UserProfile getUserProfile(String uri) {
        return getUser(uri);
    }

    /** The user a PIN belongs to, as the screens ask for it. */
    public final ChannelInfo getChannelInfo(String pin) {
        return getPinToUser(pin);
    }

    /** The avatar image of the contact with the given uri and avatar hash. */
    public final ItemSource<DrawableHolder> getAvatarImage(String uri, String avatarHash) {
        return fetchConversation(uri, avatarHash);
    }

    /** YES when the channel's updates are hidden; the channel's own state while it is not loaded. */
    public final TriState getHideUpdate(String channelUri) {
        final ChannelDetails channel = getChannel(channelUri);
        if (channel.getState() != TriState.YES) {
            return channel.getState();
        }
        return channel.hideUpdate ? TriState.YES : TriState.NO;
    }

    /** Asks the core for the channel's all-time stats; MAYBE while the channel itself is not known yet. */
    public final TriState requestChannelStats(String channelUri) {
        ChannelStatsHelper.requestStats(channelUri);
        return getChannelObservable(channelUri);
    }

    /** True while the connection to the core is up, so a request sent now reaches it. */
    public final boolean isReady() {
        return requests.connection.getState() == ConnectionState.CONNECTED;
    }

    /**
     * Loads the avatar image for the given URI and key.
     *
     * @param contactUri   the uri of the contact
     * @param conversation the image key
     * @return the drawable
     */
    public final ItemSource<DrawableHolder> fetchConversation(String contactUri,
                                                           String conversation) {
        return storage.loadKeyedImage(contactUri, conversation);
    }

    /**
     * Loads the avatar image of the given contact.
     *
     * @param contact the contact
     * @return the drawable
     */
    public final ItemSource<DrawableHolder> fetchContactConversation(UserProfile contact) {
        return storage.loadKeyedImage(contact.uri, contact.avatarHash);
    }

    /**
     * Loads the image of the given channel, or the default channel image.
     *
     * @param channelDetails the channel
     * @return the drawable
     */
    public final ItemSource<DrawableHolder> fetchMessageConversation(ChannelDetails channelDetails) {
        // A custom image is used only when the channel state is YES and the image path is not
        // blank. Subscribers and owners pass true as the second argument.
        if (channelDetails.triState == TriState.YES && !StringUtils.isBlank(channelDetails.imagePath)) {
            return storage.loadImage(channelDetails.imagePath, channelDetails.isSubscriber ||
                    channelDetails.isOwner);
        }
        // fall back to default channel avatar
        return new ObservableValue<>(new DrawableHolder(storage.getDefaultChannelDrawable()));
    }

    public final boolean hasPendingContact() {
        boolean haspendingcontact = true;
        // While the contact list is still pending this reports true. Otherwise it is true only if
        // some contact's state is MAYBE. The loop scans every contact rather than stopping at the
        // first match.
        if (!super.getContacts().isPending()) {
            haspendingcontact = false;
            for (UserProfile contact : contacts.getValues()) {
                if (contact.state == TriState.MAYBE) {
                    haspendingcontact = true;
                }
            }
        }

        return haspendingcontact;
    }

    /**
     * Returns an observable list containing all the contacts of the current user.
     *
     * @return An observable list of {@link UserProfile}.
     */
    public final ItemSource<List<UserProfile>> getContactList() {
        // Built once and held strongly, so every caller shares one merged list for the life of
        // this manager.
        if (contactListCache == null) {
            contactListCache = new MergingListLoader(contacts);
        }

        return contactListCache;
    }

    public final ItemList<ContactInfo> observeUpdates(DefaultPosition
                                                                       actionFilter) {
        return new DefaultCategorySortedLoader(this, actionFilter);
    }

    /**
     * Returns the URI of the module that represents conversation with <code>guid</code>.
     *
     * @param guid The guid portion of the URI.
     * @return The URI which represents conversation with <code>guid</code>
     */
    public static String conversationUri(final String guid) {
        return "bbmpim://conversation/" + guid;
    }

    /**
     * Returns the last segment of a path part of an URI.
     *
     * <p>If path part of <code>uri</code> ends with '/', the last segment is empty string "".
     *
     * @param uri The URI from which to retrieve the last segment.
     * @return last segment of the path part of the URI.
     */
    public static String lastPathSegment(String uri) {
        int slash = uri.lastIndexOf('/');
        // Uses slash > 0 rather than >= 0, so a single leading slash returns the whole input. For
        // example, "a/b/c" gives "c", "x/" gives "", and "/x" gives "/x".
        return (slash > 0) ? uri.substring(slash + 1) : uri;
    }

    /**
     * Returns the chat message whose key is built from the conversation ID and local message ID.
     *
     * @param remoteGuid The remote guid of the conversation.
     * @param messageId  The local message ID.
     * @return The chat message for the built key.
     */
    public final ChatMessage makeKey(String remoteGuid, final long messageId) {
        int guidlen = remoteGuid.length();
        // The key is the GUID, a '|', then the signed decimal ID. 20 extra characters fit a sign
        // plus the 19 digits of the largest long.
        char[] buf = new char[guidlen + 1 + 20]; // room for the sign and up to 19 digits
        remoteGuid.getChars(0, guidlen, buf, 0);
        buf[guidlen] = '|';
        // Digits are written backwards from the end of the buffer and then moved up to sit just
        // after the '|'. For example, "ab" and -42 put "-42" at indexes 20 to 22, then copy it to
        // index 3, giving "ab|-42".
        int pos = buf.length;
        long n = Math.abs(messageId);
        // Zero would produce no digits in the loop below, so it is written explicitly.
        if (n == 0) {
            buf[--pos] = '0';
        }
        while (n > 0) {
            buf[--pos] = (char) ((n % 10) + '0');
            n /= 10;
        }
        if (messageId < 0) {
            buf[--pos] = '-';
        }
        int used = buf.length - pos;
        if (used > 0) {
            System.arraycopy(buf, pos, buf, guidlen + 1, used);
        }
        return super.getMessage(new String(buf, 0, guidlen + 1 + used));
    }

    public final ItemSource<List<Conversation>> getGroupList() {
        ItemSource<List<Conversation>> groupedList = groupListCache.get();
        // The weak reference lets the filtered list be collected once no caller holds it, and a
        // fresh one is built on the next call. Callers must keep the returned list if they need
        // the same instance.
        if (groupedList == null) {
            groupedList =
                    new HasContentFilter(this,
                            super.getConversations());
            groupListCache = new WeakReference<>(groupedList);
        }
        return groupedList;
    }

    public final ListenableFuture<String> fetchPersonalMessage(final String remoteGuid) {
        final ItemList<Conversation> modelList
                = super.getConversations();
        final SettableFuture<String> result = SettableFuture.create();
        final MatchingChannelCallback matcher = new MatchingChannelCallback
                (this, modelList,
                        result, remoteGuid);
        try {
            // While the conversation list is pending, the matcher observes it and is also kept in
            // pendingRequests. A loaded list is checked at once on the calling thread.
            if (modelList.isPending()) {
                // List is not loaded yet, add a callback.
                modelList.addObserver(matcher);
                pendingRequests.add(matcher);
            } else {
                // List is already loaded, run the check on the current thread.
                matcher.onChanged();
            }
        } catch (LoadException e) {
            // The list could not be read yet; keep observing it until it loads.
            modelList.addObserver(matcher);
            pendingRequests.add(matcher);
        }
        return result;
    }

    public final ListenableFuture<String> fetchPersonalMessageFuture(final String remoteGuid) {
        final SettableFuture<String> future = SettableFuture.create();
        final ListenableFuture<String> contact = fetchPersonalMessage(remoteGuid);
        // The returned future is completed by ConversationCreateTask only after the lookup future
        // finishes, not at return time.
        contact.addListener(new ConversationCreateTask(this, contact, remoteGuid, future), MoreExecutors.directExecutor());
        return future;
    }

    public final ItemSource<List<ContactInvitation>> getAvatarList() {
        ItemSource<List<ContactInvitation>> results = avatarListCache.get();
        // Like getGroupList, this is rebuilt whenever the previous instance has been collected.
        if (results == null) {
            results = new PendingInvitationFilter(this, super.getPendingContacts());
            avatarListCache = new WeakReference<>(results);
        }
        return results;
    }

    public final ItemList<ContactInvitation> getAvatar() {
        ItemList<ContactInvitation> result = avatarCache.get();
        if (result == null) {
            result = new PendingRequests(this);
            avatarCache = new WeakReference<>(result);
        }
        return result;
    }

    public final ItemList<ContactInvitation> getDisplayName() {
        ItemList<ContactInvitation> result = displayNameCache.get();
        if (result == null) {
            result = new ContactListLoader(this);
            displayNameCache = new WeakReference<>(result);
        }
        return result;
    }

    /**
     * Looks up the entry for the given key, lower-cased.
     *
     * @param key the key to get the ChannelInfo for.
     * @return The ChannelInfo for the lower-cased key.
     */
    @Override
    public final ChannelInfo getPinToUser(final String key) {
        // Lower-casing with Locale.US keeps the key independent of the device locale, for example
        // Turkish dotted and dotless i.
        return super.getPinToUser(key.toLowerCase(Locale.US));
    }

    /**
     * Looks up the state for the given key, lower-cased.
     *
     * @param key the key to get the TriState for.
     * @return The TriState for the lower-cased key.
     */
    @Override
    public final TriState getPinToUserObservable(final String key) {
        return super.getPinToUserObservable(key.toLowerCase(Locale.US));
    }

    /**
     * Sets the value of the specified global boolean setting.
     *
     * @param name  The name of the boolean setting to update.
     * @param value The new value for the setting.
     * @throws ApiException Thrown if something goes wrong while serializing the request.
     */
    public final void setSetting(String name, final Boolean value) {
        try {
            List<JSONObject> request = new ArrayList<>();
            // A JSON failure is rethrown as ApiException, whereas setKeepChatHistory only logs it.
            request.add(new JSONObject().put("name", name).put("value", value));
            super.deleteRequest(RequestFactory.createRequestListChange(request, "global"));
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /**
     * Sets the personal message update of the current user.
     *
     * @param personalMessage The personal message to set for the current user.
     */
    public final void setPersonalMessage(String personalMessage) {
        ProfileChangeRequest request = new ProfileChangeRequest();
        request.put("personalMessage", personalMessage);
        super.deleteRequest(request);
    }

    /**
     * Returns whether the current user shares location and timezone.
     *
     * @return <code>true</code> if the current user's profile is known and shares location and
     * timezone, <code>false</code> otherwise.
     */
    public final boolean canShareLocation() {
        UserProfile self = getSelfContact();
        // Sharing needs the self profile to be in state YES as well as its showLocationTimezone
        // flag to be set.
        return self != null && self.state == TriState.YES && self.showLocationTimezone;
    }

    /**
     * Sets to report the user's current location timezone back to the contact.
     *
     * @param flag    the value to indicate whether current location timezone will be shared.
     * @param context the android context from which to access localization information, such as the
     *                user's current location and country.
     */
    public final void setShowLocationTimezone(boolean flag, Context context) {

        ProfileChangeRequest request = new ProfileChangeRequest();
        request.put("showLocationTimezone", flag);
        try {
            final String country2 = getCountryCode2(context);
            // withLocation returns the request that gets sent, so its result must be reassigned.
            request = request.withLocation(country2);
        } catch (LoadException ignored) {
        }
        // Sends the zone ID of the device's default time zone, for example "America/New_York".
        request.put("timezone", TimeZone.getDefault().getID());
        super.deleteRequest(request);
    }

    /**
     * Enables or disables reporting of the user's location.
     *
     * @param enabled The new value of the locationReporting setting.
     */
    public static void setLocationReporting(final boolean enabled) {
        try {
            JSONObject request = new JSONObject();
            List<JSONObject> value = new LinkedList<>();
            request.put("enabled", enabled);

            JSONObject reportSetting = new JSONObject();
            // The value is a nested object, {"enabled": true or false}, rather than a bare
            // boolean.
            reportSetting.put("name", "locationReporting").put("value", request);
            value.add(reportSetting);
            // This method is static, so the request goes through the Alaska instance instead of
            // this manager. Any failure is logged and nothing is sent.
            Alaska.getUserProfileManager().deleteRequest(RequestFactory
                    .createRequestListChange(value, "global"));

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * Returns the two-letter country code of the user. The location based country code takes
     * precedence over the sim card country code.
     * <p/>
     * If neither is available, the country of the user's profile is used, and if that is blank,
     * the country from the locale.
     *
     * @return the two-letter country code of the user
     */
    public final String getCountryCode2(Context context) {
        // Order of precedence is last known location, then SIM, then the self profile's location,
        // then the configured locale. Each source is used only when the previous one yields null,
        // or blank for the profile.
        String countryCode = getLocationCountryCode(context);
        if (countryCode == null) {
            countryCode = getSimCountryCode(context);
            if (countryCode == null) {
                countryCode = getSelfContact().location;
                if (StringUtils.isBlank(countryCode)) {
                    countryCode = context.getResources().getConfiguration().locale.getCountry();
                }
            }
        }
        return countryCode;
    }

    /*
     * Gets the country code of the sim card.
     *
     * @param context the android context
     * @return the upper-case country code of the sim card, null if the sim card is not ready
     */
    public static String getSimCountryCode(final Context context) {

        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                (Context.TELEPHONY_SERVICE);
        // Checks if the Sim card information is available
        if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
            // Gets the country code in ISO 3166_1_2 regions
            final String countryCode = telephonyManager.getSimCountryIso().toUpperCase(Locale.US);
            return countryCode;
        }
        return null;
    }

    /*
     * Gets the last known location from android location services and reverse geocodes it to get
     * the country code.
     *
     * @param context the android context
     * @return the two-letter country code associated with the User's latest known location,
     * null if cannot be determined
     */
    private static String getLocationCountryCode(final Context context) {
        final LocationManager locationManager = (LocationManager) context.getSystemService
                (Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        // Providers are tried in the order network, GPS, passive. The first provider with a
        // location decides the result, even when geocoding it returns null. A SecurityException,
        // thrown when location permission is denied, is logged and yields null.
        try {
            // Try to get the location from different providers
            Location l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (l != null) {
                return reverseGeocodeCountry(context, l);
            } else {
                l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (l != null) {
                    return reverseGeocodeCountry(context, l);
                }

            }

            l = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (l != null) {
                return reverseGeocodeCountry(context, l);
            }
        } catch (SecurityException e) {
            AppLogger.logErrorWithCause(e, "Can't get Last Known Location from Location Manager");
        }
        return null;
    }

    private static String reverseGeocodeCountry(Context context, Location l) {
        final Geocoder coder = new Geocoder(context);
        String result = null;

        try {
            // Asks the Geocoder for at most one address. An empty result or an I/O failure gives
            // null.
            final List<Address> addresses = coder.getFromLocation(l.getLatitude(), l.getLongitude
                    (), 1);
            if (addresses != null && addresses.size() > 0) {
                result = addresses.get(0).getCountryCode();
            }
        } catch (IOException ioException) {
            final String errorMsg = "GeoCoder fails getting country code from location";
            AppLogger.logErrorMessage(errorMsg);
        }

        return result;

    }

    public final Map<String, String> getSettings() {
        return settingsCache.get();
    }

    /**
     * Generates a random string of 8 characters, using the set [a-z].
     *
     * @return The generated random string.
     */
    public final String generateRandomString() {
        StringBuffer r = new StringBuffer();
        char c;
        for (int i = 0; i < 8; i++) {
            // Each of the 8 characters is one of 26 letters, so there are 26^8 = 208,827,064,576
            // possible strings.
            c = (char) (random.nextInt(26) + 'a');
            r.append(c);
        }
        return r.toString();
    }

    /**
     * Start sending a file message.
     *
     * @param guid     The guid of the conversation.
     * @param filePath the path to the file.
     * @param localIds the list of local ids for the message.
     */
    public final void sendFileMessage(String guid, String filePath, List<String> localIds) {
        // File.length() returns 0 for a missing file, so a zero size can be recorded before the
        // send request is queued.
        long fileSize = new File(filePath).length();
        Alaska.getInstance();
        Alaska.getLifecycle().recordFileTransfert(fileSize);
        super.deleteRequest(new FileTransferSendRequest(guid, filePath, localIds));
    }

    /**
     * Submits an update of recent updates that have been read.
     *
     * @param guid The unread update.
     */
    public final void submitUpdate(String guid) {
        ReadMarker marker = readMarker;
        // Each GUID is added and committed immediately, so every call writes its own read mark.
        marker.readTask.setKey(guid);
        marker.readTask.start();
    }

    public final ItemList<ContactTypeRef> queryBlockedInvitations() {
        return new ContactInvitationLoader(this);
    }

    @Override
    public final ItemList<ContactTypeRef> getUserBlockedItems() {
        // Fetched once and then kept, so later calls reuse the first list instead of querying
        // again.
        if (recentUpdateCache == null) {
            recentUpdateCache = super.getUserBlockedItems();
        }
        return recentUpdateCache;
    }

    /**
     * Returns whether the hidden recent updates or the recent updates are still pending.
     *
     * @return true if either list is pending, false otherwise.
     */
    public final boolean hasRecentUpdates() {
        return (getUserBlockedItems().isPending() || super.getRecentUpdates().isPending
                ());
    }

    /**
     * Gets a list of recent Updates the user has not seen yet.
     *
     * @return a list of recent updates the user hasn't viewed.
     */
    public final List<ProfileUpdate> getVisibleRecentUpdates() {
        final List<ProfileUpdate> results = new ArrayList<>();
        final ItemList<ContactTypeRef> hiddenRecentUpdates = getUserBlockedItems();
        // The result stays empty until the hidden-updates list has loaded. Otherwise updates that
        // should be hidden could be shown.
        if (!hiddenRecentUpdates.isPending()) {
            final String self = getPersonalMessage();
            final Map<String, List<ContactTypeRef>> hiddenRecentUpdatesReferenceList =
                    recentUpdatesCache.get();
            for (ProfileUpdate profileUpdate : super.getRecentUpdates().get()) {
                // Skipped updates are cleared personal messages, music updates when
                // receiveMusicUpdates is off, and the user's own updates.
                if (profileUpdate.type.equals("PersonalMessage") && TextUtils.isEmpty(profileUpdate.text)) {
                    continue;
                } else if (profileUpdate.type.equals("NowPlayingMessage") && !getReceiveMusicUpdates
                        ()) {
                    continue;
                }
                final String contactId = profileUpdate.userId;
                if (contactId.equals(self)) {
                    continue;
                }
                boolean show = true;
                final List<ContactTypeRef> hiddenUpdates =
                        hiddenRecentUpdatesReferenceList.get(contactId);
                if (hiddenUpdates != null) {
                    String updateType = profileUpdate.type;
                    // Maps an update type to its hide category. Unknown types keep "", so only an
                    // "All" entry hides them.
                    String type = "";
                    if (updateType.equals("PersonalMessage")) {
                        type = "RecentUpdatePersonalMessage";
                    } else if (updateType.equals("Avatar")) {
                        type = "RecentUpdateAvatar";
                    } else if (updateType.equals("DisplayName")) {
                        type = "RecentUpdateDisplayName";
                    } else if (updateType.equals("NowPlayingMessage")) {
                        type = "NowPlaying";
                    }
                    for (ContactTypeRef hiddenUpdate : hiddenUpdates) {
                        // An "All" entry hides every update from that contact. Otherwise only the
                        // matching category is hidden.
                        if (hiddenUpdate.type.equals("All") || hiddenUpdate.type.equals(type)) {
                            show = false;
                        }
                    }
                }
                if (show) {
                    results.add(profileUpdate);
                }
            }
        }
        return results;
    }

    /**
     * Gets an observable list of the options that the user has access to.
     *
     * @return an observable list of GestureHandlers.
     */
    public final ItemList<PurchaseRecord> getOptions() {
        ItemList<PurchaseRecord>
                list = optionsCache.get();

        if (list == null) {
            // Only enabled entries are listed. The list is weakly cached like getGroupList.
            final ContactEntry filter = new ContactEntry();
            filter.enabled = Optional.of(true);
            list = new StatusFilteredLoader(this, filter);
            optionsCache = new WeakReference<>(list);
        }
        return list;
    }

    /**
     * Return the chat service state.
     */
    public final ServiceStatus getStatus() {
        ServiceStatus status = statusCache.get();
        // Reports disabled until a status has been loaded, so this never returns null.
        return (status == null) ? ServiceStatus.STATUS_DISABLED : status;
    }


    @Override
    public final ItemList<UriRef> getLocalChannels() {
        // Fetched once and then kept for the life of this manager.
        if (settingsObservable == null) {
            settingsObservable = super.getLocalChannels();
        }
        return settingsObservable;
    }
}
