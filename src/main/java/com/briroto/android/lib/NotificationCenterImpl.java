package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GContextHolder;
import com.briroto.android.hal.GSharedPreferences;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.JsonSerializer;

import java.util.Enumeration;

class NotificationCenterImpl
    implements GNotificationCenter
{
    /**
     * Pending sync flags are kept in shared preferences, so deferred refreshes survive until the
     * next start or activation.
     */
    public NotificationCenterImpl(GContextHolder contextHolder, String prefsName)
    {
        _prefs = HalFactory.openSharedPreferences(contextHolder.getContext(), prefsName);
        _sink = new CommonSink(Helpers.staticString("Notifications"));
        _syncFlagsKey = Helpers.staticString("sync_flags_v2");
    }

    @Override
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;

        // Pending flags are read and zeroed before being applied, so each one is applied at most
        // once. _briroto must be set first, because applySyncFlags uses it.
        int pendingFlags = takePendingSyncFlags();
        applySyncFlags(pendingFlags);
    }

    @Override
    public void stop()
    {
        _briroto = null;
    }

    @Override
    public void setActive(boolean active)
    {
        if (active) {
            // Becoming active applies any refreshes deferred by sync() while inactive.
            int pendingFlags = takePendingSyncFlags();
            applySyncFlags(pendingFlags);
        }
    }

    @Override
    public void handle(String payload)
    {
        // Empty payloads, unparseable JSON and payloads without a type are ignored. A payload has
        // one type, so at most one bit is set: invite 1, viewer 4, user data 8, refresh 16, echo
        // 32.
        if (!Helpers.isEmpty(payload)) {
            GPrimitive data = JsonSerializer.toPrimitive(payload);
            if (null != data) {
                String type = data.getString(Helpers.staticString(kType));
                if (!Helpers.isEmpty(type)) {
                    int mask = 0;
                    Object extra = null;
                    if (type.equals(kInvite)) {
                        extra = handleInvite(data);
                        if (null != extra) {
                            mask |= 1;
                        }
                    }
                    else if (type.equals("n_group")) {
                        // Group notifications are ignored
                    }
                    else if (type.equals(kViewer)) {
                        refreshServer();
                        // The viewer bit is always set, even when refreshServer did nothing.
                        mask |= 4;
                    }
                    else if (type.equals(kUserData)) {
                        extra = handleUserData(data);
                        if (null != extra) {
                            mask |= 8;
                        }
                    }
                    else if (type.equals(kRefresh)) {
                        extra = handleRefresh(data);
                        if (null != extra) {
                            mask |= 16;
                        }
                    }
                    else if (type.equals(kEcho)) {
                        extra = handleEcho(data);
                        if (null != extra) {
                            mask |= 32;
                        }
                    }
                    // Unknown types, n_group and handlers that returned null produce no event.
                    if (0 != mask) {
                        eventsOccurred(_briroto,
                                       65542,
                                       mask,
                                       extra);
                    }
                }
            }
        }
    }

    private String handleInvite(GPrimitive data)
    {
        String extra = null;
        String code = data.getString(Helpers.staticString(kCode));
        // The code is returned as extra even when there is no Briroto instance, so listeners still
        // learn of the invite.
        if (!Helpers.isEmpty(code)) {
            // If there is a briroto, open up the invite
            if (null != _briroto) {
                _briroto.decodeInvite(code, 1, null);
            }
            // Set the extra data
            extra = code;
        }
        return extra;
    }

    private void refreshServer()
    {
        // Nothing is refreshed without a started instance allowed to post. Invites are refreshed
        // only while inactive, but the post happens either way.
        if (null != _briroto && _briroto.okToPost()) {
            // If we're not active, request data from the server.
            if (!_briroto.isActive()) {
                _briroto.getTicketProtocol().refreshInvites();
            }

            // Schedule an immediate server update.
            _briroto.getServerPost().doPost();
        }
    }

    private GUserMessage handleUserData(GPrimitive data)
    {
        GUserMessage extra = null;
        String userId = data.getString(Helpers.staticString(kId));
        GPrimitive value = data.get(Helpers.staticString(kData));
        // Requires a user id and a data object. Inside it, the time must be non-zero and the name
        // and value present; pid may be zero.
        if (!Helpers.isEmpty(userId) && (null != value)) {
            long time = value.getLong(Helpers.staticString(kTime));
            long ticket = value.getLong(Helpers.staticString(kPid));
            String name = value.getString(Helpers.staticString(kName));
            GPrimitive data2 = value.get(Helpers.staticString(kValue));
            if ((0 != time) && (null != name) && (null != data2)) {
                UserDataValue userDataValue = new UserDataValue(time, ticket, name, data2);
                if (null != _briroto) {
                    // Update the appropriate user
                    GUserManagerPrivate userMgr = (GUserManagerPrivate)_briroto.getUserManager();
                    // With a Briroto instance, extra is set only when the user is found, so an
                    // unknown user produces no event from handle.
                    GUserPrivate user = userMgr.extractFromCache(userId, true);
                    if (null != user) {
                        // Dispatch user update to callbacks
                        extra = new UserMessageImpl(user, userDataValue);
                        // The update is also dispatched on the Briroto instance itself, separately
                        // from the notification event raised by handle.
                        _briroto.eventsOccurred(_briroto,
                                                65538,
                                                4096,
                                                extra);
                    }
                }
                else {
                    // Without a Briroto instance, a standalone user carrying only the id is built
                    // for the event.
                    GUserPrivate user = new UserImpl();
                    user.setId(userId);
                    extra = new UserMessageImpl(user, userDataValue);
                }
            }
        }
        return extra;
    }

    private Long handleRefresh(GPrimitive data)
    {
        Long flags = null;
        String flagsStr = data.getString(Helpers.staticString(kFlags));
        if (!Helpers.isEmpty(flagsStr)) {
            // Parse the string into various sync flags
            int mask = 0;
            // Names are comma separated and unknown names are ignored. For example,
            // "profile,history" gives 0x01 | 0x02 = 0x03. With no known names, null is returned
            // and no event fires.
            GVector<String> array = Helpers.split(flagsStr, kSep);
            int cnt = array.size();
            for (int ii = 0; ii < cnt; ++ii) {
                String value = array.elementAt(ii);
                if (value.equals(kProfile)) {
                    mask |= kSyncProfile;
                }
                else if (value.equals(kHistory)) {
                    mask |= kSyncHistory;
                }
                else if (value.equals(kLinkedAccounts)) {
                    mask |= kSyncLinkedAccounts;
                }
            }
            // If we have any flags, update
            if (mask != 0) {
                sync(mask);
                flags = (long)mask;
            }
        }
        return flags;
    }

    private String handleEcho(GPrimitive data)
    {
        String extra = null;
        String echo = data.getString(Helpers.staticString(kData));
        // The echo is returned as extra even when no reply is sent.
        if (!Helpers.isEmpty(echo)) {
            // Set the echo value as extra
            extra = echo;
            // Only respond if we're started and push echoing is enabled
            if ((null != _briroto) && _briroto.isStarted() && _briroto.isPushEchoingEbabled()) {
                _briroto.getServerPost().invokeEndpoint(new EchoRequest(_briroto, echo), true);
            }
        }
        return extra;
    }

    @Override
    public void sync(int flags)
    {
        // If we're not active and we're not otherwise managing any history,
        // just save the flags.  We'll deal with them the next time the app
        // is active.
        if ((null == _briroto) || !_briroto.isStarted() ||
            (!_briroto.isActive() && !_briroto.getHistoryManager().anyActive(false))) {
            // Flags are deferred when there is no started instance, or when it is inactive with no
            // active history. The stored value merges with any earlier pending flags.
            storeSyncFlags((int)_prefs.getLong(_syncFlagsKey, 0) | flags);
        }
        // Go ahead and do the refresh.
        else {
            applySyncFlags(flags);
        }
    }

    @Override
    public void skipSync(int flags)
    {
        // Clears only the given bits from the pending flags. For example, pending 0x07 and skip
        // 0x02 leave 0x05.
        long oldFlags = _prefs.getLong(_syncFlagsKey, 0);
        int newFlags = (int)oldFlags & ~flags;
        _prefs.putLong(_syncFlagsKey, newFlags);
    }

    private int takePendingSyncFlags()
    {
        int flags = (int)_prefs.getLong(_syncFlagsKey, 0);
        _prefs.putLong(_syncFlagsKey, 0);
        return flags;
    }

    private void storeSyncFlags(int flags)
    {
        _prefs.putLong(_syncFlagsKey, flags);
    }

    private void applySyncFlags(int flags)
    {
        // Needs a non-null _briroto. Each bit triggers its own refresh independently.
        if (0 != (flags & kSyncProfile)) {
            GUserManagerPrivate userMgr = (GUserManagerPrivate)_briroto.getUserManager();
            userMgr.refreshUser((GUserPrivate)userMgr.getSelf());
        }
        if (0 != (flags & kSyncHistory)) {
            _briroto.getTicketProtocol().refreshInvites();
        }
        if (0 != (flags & kSyncLinkedAccounts)) {
            _briroto.getLinkedAccountsManager().refresh();
        }
    }

    // GEventSink
    @Override
    public boolean addListener(GEventListener listener)
    {
        return _sink.addListener(listener);
    }

    @Override
    public boolean removeListener(GEventListener listener)
    {
        return _sink.removeListener(listener);
    }

    @Override
    public GArray<GEventListener> getListeners()
    {
        return _sink.getListeners();
    }

    /**
     * Passes event to all its listeners. Used internally.
     * @param briroto {@link GBriroto} event originated from
     * @param type event type
     * @param detail additional details
     * @param extra additional data
     */
    @Override
    public void eventsOccurred(GBriroto briroto,
                               int type,
                               int detail,
                               Object extra)
    {
        _sink.eventsOccurred(briroto, type, detail, extra);
    }

    @Override public boolean hasContext(long id) { return _sink.hasContext(id); }
    @Override public void    associateContext(long id, Object context) { _sink.associateContext(id, context); }
    @Override public Object  getContext(long id) { return _sink.getContext(id); }
    @Override public void    clearContext(long id) { _sink.clearContext(id); }

    @Override
    public Enumeration<Long> getContextKeys()
    {
        return _sink.getContextKeys();
    }

    @Override
    public void deriveContext(GEventSink sink)
    {
        _sink.deriveContext(sink);
    }

    private static final String kType             = "type";
    private static final String kInvite           = "n_invite";
    private static final String kCode             = "code";
    private static final String kViewer           = "n_viewer";
    private static final String kId               = "id";
    private static final String kData             = "data";
    private static final String kUserData         = "n_data_value";
    private static final String kTime             = "t";
    private static final String kPid              = "pid";
    private static final String kName             = "n";
    private static final String kValue            = "v";
    private static final String kRefresh          = "n_refresh";
    private static final String kFlags            = "flags";
    private static final String kEcho             = "n_echo";
    private static final String kSep              = ",";
    private static final String kProfile          = "profile";
    private static final String kHistory          = "history";
    private static final String kLinkedAccounts   = "linked_accounts";
    /**
     * Distinct bits, so they combine in one mask and in the stored preference value.
     */
    private static final int  kSyncProfile        = 0x01;
    private static final int  kSyncHistory        = 0x02;
    private static final int  kSyncLinkedAccounts = 0x04;

    private GSharedPreferences _prefs;
    private String _syncFlagsKey;
    private GBrirotoPrivate _briroto;
    private CommonSink _sink;
}
