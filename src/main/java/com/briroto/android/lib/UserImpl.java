/*
 * Holds one user's id, nickname, avatar, location and tickets, and keeps them in step with the
 * briroto attached through setBriroto. setNickname, setAvatar and modify act only for the self
 * user while attached and after history has synced. They fire events through the CommonSink and
 * hand changes to the user manager. Adding a ticket, or removing the active one, runs
 * updateActiveTickets. While attached, that step sorts the tickets with TicketOrderComparator,
 * picks the first as active and the first standalone one, merges tracks when the active ticket
 * changes, and notifies the manager and listeners. encode and decode carry the user through a
 * GPrimitive under short keys.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GImage;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GDrawable;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GDrawablePrivate;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Comparator;
import java.util.Enumeration;

class UserImpl
        implements GUserPrivate {
    /**
     * Null while detached; most operations check it first and do nothing without it.
     */
    private GBrirotoPrivate _briroto;
    private boolean self;
    private String userId;
    private String _nickname;
    /**
     * Starts true and turns false after a local nickname edit. It stays false until
     * setNicknameSynced or merge or decode sets it.
     */
    private boolean nicknameSynced;
    private GImagePrivate avatar;
    private GVector<GTicket> tickets;
    private GLocation location;
    private Comparator<GTicket> ticketOrder;
    /**
     * Always the first ticket after the last sort. It is recomputed only while attached.
     */
    private GTicketPrivate activeTicket;
    private GTicketPrivate activeStandaloneTicket;
    /**
     * When it drops to exactly zero the manager is asked to remove this user.
     */
    private int referenceCount;
    /**
     * Every listener and context call in this class delegates to this sink.
     */
    private CommonSink eventSink;

    public UserImpl() {
        self = false;
        userId = null;
        _nickname = null;
        nicknameSynced = true;
        avatar = new ImageImpl();
        tickets = new GVector<GTicket>();
        location = null;
        ticketOrder = new TicketOrderComparator();
        activeTicket = null;
        activeStandaloneTicket = null;
        referenceCount = 0;
        eventSink = new CommonSink(Helpers.staticString("User"));
    }

    //==========================================================================
    // GUser Implementation ====================================================
    //==========================================================================

    public String getId() {
        return userId;
    }

    public boolean isSelf() {
        return self;
    }

    public String getNickname() {
        return _nickname;
    }

    public GImage getAvatar() {
        return avatar;
    }

    public GLocation getLocation() {
        return location;
    }

    public GTicket getActive() {
        return activeTicket;
    }

    public GTicket getActiveStandalone() {
        return activeStandaloneTicket;
    }

    public GArray<GTicket> getTickets() {
        return tickets;
    }

    public GTicket findTicketByInviteCode(String rawCode) {
        // A code that cleans up to null finds nothing. Otherwise the scan returns the first ticket
        // with an equal non-empty code, or null.
        String code = TicketCode.cleanupInviteCode(rawCode);
        if (null != code) {
            int len = tickets.size();
            for (int ii = 0; ii < len; ii++) {
                GTicket ticket = tickets.elementAt(ii);
                String tmp = ticket.getCode();
                if (!Helpers.isEmpty(tmp) && code.equals(tmp)) {
                    return ticket;
                }
            }
        }
        return null;
    }

    public boolean setNickname(String nickname) {
        boolean ret = false;
        // Edits are only possible on self, while attached to a briroto and after history has
        // synced.
        if (self && null != _briroto && _briroto.getHistoryManager().isSynced()) {
            // An empty nickname, or one equal to the current value, changes nothing and returns
            // false.
            if (!Helpers.isEmpty(nickname) && !Helpers.safeEquals(_nickname, nickname)) {
                setNicknameCore(nickname);
                GUserPrivate user = Helpers.wrapThis(this);
                // Type 3 with 1 is the same user event that modify and merge fire for a nickname
                // change.
                eventsOccurred(_briroto, 3, 1, user);
                // Marked unsynced after the event fires, so listeners run before the flag changes.
                nicknameSynced = false;
                GUserManagerPrivate userMgr = (GUserManagerPrivate) _briroto.getUserManager();
                userMgr.save();
                userMgr.modifyUser(user);
                ret = true;
            }
        }
        return ret;
    }

    public boolean setAvatar(GDrawable drawable) {
        boolean ret = false;
        if (self && null != _briroto && _briroto.getHistoryManager().isSynced()) {
            if (null != drawable) {
                // Always scale and compress all new avatars.
                GDrawablePrivate drawablePriv = (GDrawablePrivate) drawable;
                // The avatar is scaled and compressed before it goes to the uploader. The result
                // reflects whether the uploader accepted it, and a null drawable returns false.
                drawablePriv.setScale(true, 3, 320, 320);
                drawablePriv.setCompression(0, 80);
                ret = _briroto.getAvatarUploader().uploadAvatar(avatar, drawablePriv);
            }
        }
        return ret;
    }

    public boolean modify(String nickname, GDrawable drawable) {
        boolean ret = false;
        if (self && (null != nickname || null != drawable)) // Something to change
        {
            if (null != _briroto && _briroto.getHistoryManager().isSynced()) {
                // Update nickname if needed.
                if (null != nickname && !Helpers.safeEquals(_nickname, nickname)) {
                    setNicknameCore(nickname);
                    GUserPrivate user = Helpers.wrapThis(this);
                    eventsOccurred(_briroto, 3, 1, user);
                    nicknameSynced = false;
                    GUserManagerPrivate userMgr = (GUserManagerPrivate) _briroto.getUserManager();
                    userMgr.save();
                    userMgr.modifyUser(user);
                }
                // Update user avatar if needed.
                if (null != drawable) {
                    // Always scale and compress all new avatars.
                    GDrawablePrivate drawablePriv = (GDrawablePrivate) drawable;
                    drawablePriv.setScale(true, 3, 320, 320);
                    drawablePriv.setCompression(0, 80);
                    // The upload result is ignored here, unlike in setAvatar.
                    _briroto.getAvatarUploader().uploadAvatar(avatar, drawablePriv);
                }
                ret = true;
            }
        }
        return ret;
    }

    public boolean isUploadingAvatar() {
        // Always false for other users and while detached.
        if (self && null != _briroto) {
            return _briroto.getAvatarUploader().isUploadingAvatar();
        }
        return false;
    }

    public boolean stopWatching() {
        // Applies only to another user that has a standalone ticket. The manager performs the
        // removal, and true means only that the request was made.
        if (!self && null != _briroto) {
            if (null != activeStandaloneTicket) {
                GUserManagerPrivate userMgr = (GUserManagerPrivate) _briroto.getUserManager();
                userMgr.removeStandaloneUser(Helpers.wrapThis(this));
                return true;
            }
        }
        return false;
    }

    //==========================================================================
    // GUserPrivate Implementation  ============================================
    //==========================================================================

    public void setSelf(boolean mySelf) {
        self = mySelf;
    }

    public void setId(String id) {
        userId = id;
    }

    public void setBriroto(GBrirotoPrivate briroto) {
        // Tickets are removed while _briroto still holds the old value, so each removal reaches
        // the old manager's invite index and fires its own event.
        if (null == briroto) {
            avatar.unload();
            // removeTicket drops element 0 each pass, so the loop ends once the list is empty.
            while (tickets.size() > 0) {
                GTicketPrivate ticket = (GTicketPrivate) tickets.elementAt(0);
                removeTicket(ticket);
            }
        } else {
            GUserPrivate user = Helpers.wrapThis(this);
            int len = tickets.length();
            // On attach every ticket gets the new briroto and this user before _briroto changes.
            for (int ii = 0; ii < len; ii++) {
                ((GTicketPrivate) tickets.elementAt(ii)).setBriroto(briroto, user);
            }
        }
        _briroto = briroto;
        if (null != _briroto) {
            // Re-sorts and picks active tickets once attached. Tickets added while detached are
            // ordered only here.
            updateActiveTickets();
        }
    }

    public GBrirotoPrivate getBriroto() {
        return _briroto;
    }

    public void setNicknameCore(String nickname) {
        _nickname = nickname;
    }

    public void setNicknameSynced(boolean isSynced) {
        nicknameSynced = isSynced;
    }

    public boolean isNicknameSynced() {
        return nicknameSynced;
    }

    public void addTicket(GTicketPrivate ticket) {
        tickets.addElement(ticket);
        // The ticket is appended first, then given the briroto, which is null while detached.
        ticket.setBriroto(_briroto, Helpers.wrapThis(this));
        if (null != _briroto) {
            ((GUserManagerPrivate) _briroto.getUserManager()).addTicketToInviteIndex(Helpers.wrapThis(this), ticket);
        }
        // The add event fires even when detached, but sorting waits until a briroto is set.
        eventsOccurred(_briroto, 3, 4, ticket);
        updateActiveTickets();
    }

    public void removeTicket(GTicketPrivate ticket) {
        // The ticket is detached before leaving the list. The remove event is type 3 with 8.
        ticket.setBriroto(null, null);
        tickets.removeElement(ticket);
        if (null != _briroto) {
            ((GUserManagerPrivate) _briroto.getUserManager()).removeTicketFromInviteIndex(ticket);
        }
        eventsOccurred(_briroto, 3, 8, ticket);
        // Removing any other ticket keeps the sorted order and the active choices valid, so no
        // re-sort is needed.
        if (ticket == activeTicket || ticket == activeStandaloneTicket) {
            updateActiveTickets();
        }
    }

    public void setLocation(GLocation loc) {
        location = loc;
    }

    public void addReference() {
        ++referenceCount;
    }

    public void removeReference() {
        // Counts below zero never match zero again, so only the drop from 1 to 0 removes the user.
        if (0 == --referenceCount) {
            if (null != _briroto) {
                GUserManagerPrivate userMgr = (GUserManagerPrivate) _briroto.getUserManager();
                userMgr.removeUser(Helpers.wrapThis(this));
            }
        }
    }

    public void merge(GUserPrivate user, GBrirotoPrivate briroto) {
        // Only a nickname change sets this. Avatar and location updates fire no user event.
        int event = 0;

        // Update the nickname if we got one.
        String tmp = user.getNickname();
        if (!Helpers.isEmpty(tmp)) {
            _nickname = tmp;
            // The other user's synced flag is copied along with its nickname.
            nicknameSynced = user.isNicknameSynced();
            event = 1;
        }

        // Update the avatar if we got one.
        GImagePrivate avatarPriv = (GImagePrivate) user.getAvatar();
        tmp = avatarPriv.getUrl();
        if (!Helpers.isEmpty(tmp)) {
            String url = avatar.getUrl();
            // A new, different URL resets the avatar to state 0 and fires the avatar's own event,
            // using the briroto passed in rather than _briroto.
            if (Helpers.isEmpty(url) || !url.equals(tmp)) {
                avatar.setUrl(tmp);
                avatar.setHashCode(avatarPriv.getHashCode());
                avatar.setState(0);
                avatar.eventsOccurred(briroto, 7, 1, avatar);
            }
        }

        // Update the location if we got one.
        GLocation tmpLocation = user.getLocation();
        if (null != tmpLocation) {
            // A null location leaves the current one untouched. Tickets of the other user are
            // never merged.
            location = tmpLocation;
        }

        // Fire events.
        if (0 != event && null != _briroto) {
            // Fire user changed event.
            eventsOccurred(_briroto, 3, event, Helpers.wrapThis(this));
            // Runs only when the nickname changed and this user is attached.
            _briroto.getServerPost().rememberEvents(32768);
        }
    }

    public boolean postMessage(long timestamp, String msg, GPrimitive data) {
        boolean ret = false;
        if (!self && null != _briroto) {
            // True means the message was handed to the briroto, not that it was delivered. Self
            // and detached users return false.
            _briroto.postMessage(userId, timestamp, msg, data);
            ret = true;
        }
        return ret;
    }

    //==========================================================================
    // Serialization  ==========================================================
    //==========================================================================

    public void encode(GPrimitive dst, int mask) {
        // Keys are written only for non-empty values, except 'nns', which is always written.
        GPrimitive val;

        // Encode our id.
        if (!Helpers.isEmpty(userId)) {
            dst.put(Helpers.staticString("ow"), userId);
        }

        // Encode our nickname.
        if (!Helpers.isEmpty(_nickname)) {
            dst.put(Helpers.staticString("nn"), _nickname);
        }

        // Encode whether we have synced our nickname.
        dst.put(Helpers.staticString("nns"), nicknameSynced);

        // Encode our avatar information.
        String tmp = avatar.getUrl();
        if (!Helpers.isEmpty(tmp)) {
            dst.put(Helpers.staticString("au"), tmp);
            String sha = avatar.getHashCode();
            if (!Helpers.isEmpty(sha)) {
                // The hash is written only together with a URL, so decode reads 'ausha' alongside
                // 'au'.
                dst.put(Helpers.staticString("ausha"), sha);
            }
        }

        // Encode when we last had a location (if necessary).
        if (null != location) {
            GLocationPrivate locationPriv = (GLocationPrivate) location;
            val = new Primitive(2);
            locationPriv.encode(val, mask);
            dst.put(Helpers.staticString("loc"), val);
        }

        // Encode the standalone tickets (if requested by the mask).
        if (0 != (mask & 1)) {
            GTicketPrivate ticketPriv = null;
            GPrimitive tickets = new Primitive(1);
            int len = this.tickets.size();
            for (int ii = 0; ii < len; ++ii) {
                ticketPriv = (GTicketPrivate) this.tickets.elementAt(ii);
                if (ticketPriv.isStandalone()) {
                    val = new Primitive(2);
                    ticketPriv.encode(val, mask);
                    tickets.put(val);
                }
            }
            dst.put(Helpers.staticString("tickets"), tickets);
        }
    }

    public void decode(GPrimitive src) {
        // Decode our id.
        String decodedId = src.getString(Helpers.staticString("ow"));
        // An empty id keeps the current one, but nickname, synced flag, avatar URL and hash are
        // overwritten even when their keys are absent.
        if (!Helpers.isEmpty(decodedId)) {
            setId(decodedId);
        }

        // Decode our nickname.
        _nickname = src.getString(Helpers.staticString("nn"));

        // Decode whether we have synced our nickname.
        nicknameSynced = src.getBool(Helpers.staticString("nns"));

        // Decode the user's avatar information.
        avatar.setUrl(src.getString(Helpers.staticString("au")));
        avatar.setHashCode(src.getString(Helpers.staticString("ausha")));

        // Decode when the user was last at a location (if necessary).
        GPrimitive myLocation = src.get(Helpers.staticString("loc"));
        if (null != myLocation) {
            GLocationPrivate emptyLocation = new Location();
            emptyLocation.decode(myLocation);
            location = emptyLocation;
        }

        // Decode the tickets (if necessary).
        GPrimitive tickets = src.get(Helpers.staticString("tickets"));
        if (null != tickets) {
            int len = tickets.size();
            for (int ii = 0; ii < len; ++ii) {
                GPrimitive t = tickets.get(ii);
                GTicketPrivate ticket = new TicketImpl(true);
                ticket.decode(t);
                // Each decoded ticket is appended through addTicket, so indexing, events and
                // sorting run as for a live add. Existing tickets are kept.
                addTicket(ticket);
            }
        }

        // Seed the first ticket's track with the last known location if the track is empty.
        if (null != location && this.tickets.size() > 0) {
            // While attached the list has just been sorted, so element 0 is the active ticket.
            // While detached, element 0 is simply the first one added.
            GTicketPrivate ticket = (GTicketPrivate) this.tickets.elementAt(0);
            GTrackPrivate trackPriv = (GTrackPrivate) ticket.getTrack();
            if (0 == trackPriv.length()) {
                trackPriv.addCore(location);
            }
        }
    }

    //==========================================================================
    // EventSink Implementation  ===============================================
    //==========================================================================

    public boolean addListener(GEventListener listener) {
        return eventSink.addListener(listener);
    }

    public boolean removeListener(GEventListener listener) {
        return eventSink.removeListener(listener);
    }

    public GArray<GEventListener> getListeners() {
        return eventSink.getListeners();
    }

    public void eventsOccurred(GBriroto briroto, int type1, int type2, Object object) {
        // Every event is sourced from the wrapped user, not from this raw object.
        eventSink.eventsOccurred(Helpers.wrapThis(this), briroto, type1, type2, object);
    }

    public boolean hasContext(long tag) {
        return eventSink.hasContext(tag);
    }

    public void associateContext(long tag, Object context) {
        eventSink.associateContext(tag, context);
    }

    public Object getContext(long tag) {
        return eventSink.getContext(tag);
    }

    public void clearContext(long tag) {
        eventSink.clearContext(tag);
    }

    public Enumeration<Long> getContextKeys() {
        return eventSink.getContextKeys();
    }

    public void deriveContext(GEventSink source) {
        eventSink.deriveContext(source);
    }

    //==========================================================================
    // Implementation  =========================================================
    //==========================================================================

    private void updateActiveTickets() {
        // A no-op while detached. The active fields then keep whatever values they held before.
        if (null != _briroto) {
            // Save the previous active ticket and re-sort the ticket list.
            GTicketPrivate priorActive = activeTicket;
            tickets.sort(ticketOrder);

            // Update our active ticket.
            activeTicket = (tickets.size() > 0) ? (GTicketPrivate) tickets.elementAt(0) : null;

            // Find the first standalone ticket.
            activeStandaloneTicket = null;
            int len = tickets.size();
            for (int ii = 0; ii < len; ++ii) {
                GTicketPrivate ticket = (GTicketPrivate) tickets.elementAt(ii);
                if (ticket.isStandalone()) {
                    activeStandaloneTicket = ticket;
                    break;
                }
            }

            // Notify the manager.
            GUserManagerPrivate userMgr = (GUserManagerPrivate) _briroto.getUserManager();
            // The manager is told on every run, even when nothing moved.
            userMgr.orderChanged();

            // Merge the prior active ticket's track into the new one. Notify
            // our listeners we have changed active watchers.
            if (activeTicket != priorActive) {
                if (null != priorActive && null != activeTicket) {
                    GTrackPrivate activeTrackPriv = (GTrackPrivate) activeTicket.getTrack();
                    GTrackPrivate priorActiveTrackPriv = (GTrackPrivate) priorActive.getTrack();
                    // The new active ticket's track absorbs the prior one's, stamped with the
                    // briroto's corrected time.
                    activeTrackPriv.merge(priorActiveTrackPriv, _briroto.getCorrectedTime().getTime());
                    if (1 == userMgr.getUserTrackingMode()) {
                        // In user tracking mode 1 the prior active ticket loses all its listeners
                        // after the merge.
                        CommonSink.removeAllListeners(priorActive);
                    }
                }
                eventsOccurred(_briroto, 3, 2, Helpers.wrapThis(this));
                _briroto.eventsOccurred(_briroto, 1, 32768, null);
            }
        }
    }

    //==========================================================================
    // Ticket order and invite notifications  ==================================
    //==========================================================================

    public void orderChanged() {
        // Re-sorts when a ticket's order inputs change. It does nothing while detached.
        updateActiveTickets();
    }

    @Override
    public void inviteCreated(GTicket ticket, GInvite invite) {
        // Ignore.
    }

    @Override
    public void inviteRemoved(GTicket ticket, GInvite invite) {
        // Ignore.
    }
}
