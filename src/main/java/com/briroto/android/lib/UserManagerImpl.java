package com.briroto.android.lib;

import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Owns every user the session knows about, plus the standalone subset, tracker counts and
 * invite-code indexes. Standalone users are persisted through the users_v2 store.
 */
class UserManagerImpl implements GUserManagerPrivate
{
    public UserManagerImpl()
    {
        // Initialize class members
        _usersCacheById = new Hashtable<String,GCommon>();
        _users = new GVector<GUser>();
        _usersById = new Hashtable<String,GUser>();
        _usersByInviteCode = new Hashtable<String,GUser>();
        _ticketsByInviteCode = new Hashtable<String,GTicket>();
        _standaloneUsers = new GVector<GUser>();
        _trackers = new TrackingSet<GUser>();
        _sortingEnabled = false;
        _userComparator = new UserActiveComparator();
        _orderChangePending = false;
        _persistenceEnabled = true;
        // Only stored and handed back here; this class never reads it otherwise.
        _userTrackingMode = 1;
        _store = new CacheIndexFiles();
        _loading = false;
    }

    //================================================================
    // GUserManager Interface
    //================================================================

    /**
     * Returns an array containing all users known to this manager.
     * The array is sorted first if sorting is enabled and the order
     * has changed.
     */
    public GArray<GUser> getUsers()
    {
        // Sorting is deferred until the list is actually read, so several order changes cost one
        // sort.
        sortIfNeeded();
        return _users;
    }

    /**
     * Returns the user that represents the local device itself from within
     * the overall user set.
     */
    public GUser getSelf()
    {
        return _self;
    }

    /**
     * Gets the track instance that contains the locations that correspond
     * to this device's own movements.
     */
    public GTrack getSelfTrack()
    {
        return _selfTrack;
    }

    /**
     * Sets whether or not the user array should be sorted internally.
     * If sorting is enabled, the array is sorted when it is requested
     * after the order has changed.
     *
     * @param enable True to allow sorting, false to disable
     */
    public void enableSorting(boolean enable)
    {
        _sortingEnabled = enable;
        // Marks the order as changed even when disabling, so a pending flag is still cleared on
        // the next read.
        orderChanged();
    }

    /**
     * Determines whether or not any standalone user has an active
     * standalone ticket that is not completed.
     */
    public boolean anyActive()
    {
        return hasActive(_standaloneUsers.elements());
    }

    /**
     * Returns an array containing all standalone users.
     */
    public GArray<GUser> getStandaloneUsers()
    {
        return _standaloneUsers;
    }

    /**
     * Sets whether or not the standalone users list should be persisted
     * between sessions.
     *
     * @param enable True to allow persistence, false to disable
     */
    public void enablePersistence(boolean enable)
    {
        _persistenceEnabled = enable;
        // Saving right away with persistence off rewrites the store with only the self entry,
        // dropping previously stored tickets.
        if (!_persistenceEnabled) {
            save();
        }
    }

    /**
     * Sets the user tracking mode.
     *
     * @param mode The tracking mode to use
     */
    public void setUserTrackingMode(int mode)
    {
        _userTrackingMode = mode;
    }

    /**
     * Gets the current user tracking mode.
     *
     * @return The current tracking mode
     */
    public int getUserTrackingMode()
    {
        return _userTrackingMode;
    }

    /**
     * Starts tracking all standalone users except our own user. This
     * is the same as looping through all non-self standalone users and calling
     * startTracking(GUser) with the user.
     */
    public void startTrackingAll()
    {
        GUser user;
        int count = _standaloneUsers.size();
        // Starts at 1 because start() adds self first, so index 0 of the standalone list is always
        // self.
        for (int i = 1; i < count; i++) {
            user = _standaloneUsers.elementAt(i);
            startTracking(user);
        }
    }

    /**
     * Stops tracking all users.
     *
     * @param clearFlags True to clear all tracked users at once, false to
     *                   stop tracking each non-self standalone user
     */
    public void stopTrackingAll(boolean clearFlags)
    {
        if (clearFlags) {
            _trackers.clear();
        } else {
            GUser user;
            int count = _standaloneUsers.size();
            // Index 0 is self and is skipped, as in startTrackingAll.
            for (int i = 1; i < count; i++) {
                user = _standaloneUsers.elementAt(i);
                stopTracking(user);
            }
        }
    }

    /**
     * Starts tracking a single standalone user other than ourselves.
     *
     * @param user The user object to start tracking
     *
     * @return Returns the number of registrants for this user,
     *         or -1 if the user can not be tracked
     */
    public int startTracking(GUser user)
    {
        int registrants = -1;

        // Standalone users only unless it's our own user object
        if (_standaloneUsers.contains(user) && !user.isSelf()) {
            Debug.log(1, "[User.startTracking] User: " + Helpers.safeStr(user.getId()));
            registrants = _trackers.add(user);

            // Check in with the server if this is the first
            // registrant being added
            if ((1 == registrants) && (null != _briroto)) {
                _briroto.getServerPost().doPost(5000);
            }
        }

        return registrants;
    }

    /**
     * Stops tracking for a given user.
     *
     * @param user The user object to stop tracking
     *
     * @return Returns the number of remaining registrants for this user
     */
    public int stopTracking(GUser user)
    {
        Debug.log(1, "[User.stopTracking] User: " + Helpers.safeStr(user.getId()));
        return _trackers.remove(user);
    }

    /**
     * Gets the current registrant count for a given user.
     *
     * @param user The user object to look up
     *
     * @return Returns the number of registrants for this user
     */
    public int getNumTrackers(GUser user)
    {
        return _trackers.count(user);
    }

    /**
     * Gets an enumeration of all users that are currently being tracked.
     *
     * @return Enumeration containing all tracked users
     */
    public Enumeration<GUser> getTracking()
    {
        return _trackers.keys();
    }

    /**
     * Checks to see if any users that this device is tracking have an
     * active ticket.
     */
    public boolean anyActiveTracked()
    {
        return hasActive(_trackers.keys());
    }

    /**
     * True as soon as one user has an active standalone ticket that is not completed. An empty
     * enumeration yields false.
     */
    private boolean hasActive(
            Enumeration<GUser> users)
    {
        while (users.hasMoreElements()) {
            GTicket ticket = ((GUserPrivate)users.nextElement()).getActiveStandalone();
            if ((null != ticket) && !ticket.isCompleted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a user that matches the given user ID. If there is no user
     * within the manager that matches the user ID, this method will
     * return a null reference.
     *
     * @param userId User ID to look for within the existing set
     */
    public GUser findUserByUserId(
            String userId)
    {
        // Empty or null IDs never match, even if something was stored under them.
        return (Helpers.isEmpty(userId)) ? null : _usersById.get(userId);
    }

    /**
     * Finds the user whose ticket matches the given invite code.
     *
     * @param inviteCode Invite code associated with a ticket to find.
     * @return User associated with the given invite code.
     */
    public GUser findUserByInviteCode(
            String inviteCode)
    {
        // Codes are normalized before lookup, so the index must hold codes in the same cleaned
        // form. A null result from the cleanup means no match.
        String code = TicketCode.cleanupInviteCode(inviteCode);
        return (null == code) ? null : findInviteUser(code);
    }

    /**
     * Finds a ticket that matches the given invite code.
     *
     * @param inviteCode Invite code associated with a ticket to find.
     */
    public GTicket findTicketByInviteCode(
            String inviteCode)
    {
        String code = TicketCode.cleanupInviteCode(inviteCode);
        return (null == code) ? null : findInviteTicket(code);
    }

    //================================================================
    // GUserManagerPrivate Interface
    //================================================================

    public void start(
            GBrirotoPrivate briroto,
            GPrimitive obj)
    {
        // Store briroto instance
        _briroto = briroto;

        // Prepare the store
        _store.start(briroto, null, Helpers.staticString("users_v2"));

        // Start with our own user
        _self = new UserImpl();
        _self.setSelf(true);
        // Self is added before anything else so it sits at index 0 of the standalone list, which
        // the tracking and persist loops rely on.
        addUser(_self);
        addStandaloneUser(_self);

        // Create a ticket that represents ourselves
        selftrackers = new TicketImpl(true);
        _self.addTicket(selftrackers);
        _selfTrack = (GTrackPrivate) selftrackers.getTrack();

        // Create our track listener
        _trackListener = new TrackResetListener(_selfTrack);
        briroto.addListener(_trackListener);

        // See if we have a user ID to assign
        String userId = null;
        if (null != obj) {
            userId = obj.getString(Helpers.staticString("un"));
            // Passing false avoids a persist here; load() below must run before anything is
            // written.
            setSelfUserId(userId, false);
        }

        // Load the persisted data
        load(userId);
    }

    public void stop()
    {
        // Stop listening for track events
        _briroto.removeListener(_trackListener);
        _trackListener = null;

        // Save all users and tickets
        persist();

        // Stop the store
        _store.stop();

        // Destroy anything that we allocated
        clear();

        // Cleanup
        _briroto = null;
    }

    public void setActive(
            boolean active)
    {
        // Set the active state of all tickets of the other users
        GArray<GTicket> tickets;
        GUser user;
        Enumeration<GUser> en = _users.elements();
        while (en.hasMoreElements()) {
            user = en.nextElement();
            if (!user.isSelf()) {
                tickets = user.getTickets();
                for (int i = 0; i < tickets.length(); i++) {
                    ((GTicketPrivate) tickets.at(i)).setActive(active);
                }
            }
        }

        // Save everything on deactivate
        if (!active) {
            save();
        }
    }

    public void save()
    {
        if (null != _briroto) {
            persist();
        }
    }

    static public void deleteUserStore(
            GDirectory dir,
            String name)
    {
        // Delete the user store data
        dir.deleteFile(CacheIndexFiles.getFileName(name, Helpers.staticString("users_v2")));
    }

    /**
     * Adds the user and ticket of the given pair to the manager if the
     * ticket is not known yet.
     *
     * @param userTicket The user and ticket pair to add
     *
     * @return The added ticket, or null if nothing was added
     */
    public GTicket viewTicket(
            GUserTicket userTicket)
    {
        // Returns null without changes for a missing pair, a self user, an empty user ID, an empty
        // ticket code, or an invite the existing user already holds.
        if (null == userTicket) {
            return null;
        }

        GUserPrivate user = (GUserPrivate) userTicket.getUser();
        GTicketPrivate ticket = (GTicketPrivate) userTicket.getTicket();
        if ((null == user) || (null == ticket)) {
            return null;
        }

        // User has to have a valid id
        String id = user.getId();
        String code = ticket.getCode();
        if (user.isSelf() || Helpers.isEmpty(id) || Helpers.isEmpty(code)) {
            return null;
        }

        // See if the user has already been setup
        GUserPrivate addedUser;
        GUserPrivate myUser = (GUserPrivate) findUserByUserId(id);
        boolean inviteAdded = false;
        boolean standaloneExisted = false;
        // An unknown user is registered as given. The ticket is added only if that user object
        // does not already carry this invite.
        if (null == myUser) {
            addUser(user);
            addedUser = user;
            inviteAdded = (null == user.findTicketByInviteCode(code));
        } else {
            // See if this invite is new
            if (null != myUser.findTicketByInviteCode(code)) {
                return null;
            }

            // Decides below whether the user must be added to the standalone list or only needs a
            // persist.
            standaloneExisted = myUser.getActiveStandalone() != null;
            addedUser = myUser;
            inviteAdded = true;
        }

        // Add the ticket if we need to
        if (inviteAdded) {
            addedUser.addTicket(ticket);
        }

        // Add user to standalone list if needed, otherwise (if existing user) force a persist so
        // that the new user details are flushed to the local store
        if (standaloneExisted == false) {
            // addStandaloneUser also persists, so both branches end with the store updated.
            addStandaloneUser(addedUser);
        }
        else {
            persist();
        }

        // Set the state of the ticket after we've added everything
        ticket.eventsOccurred(_briroto, 4, 4, ticket);

        return ticket;
    }

    public void setSelfUserId(
            String userId,
            boolean load)
    {
        _self.setId(userId);

        cacheUser(_self);
        // Indexed under the new ID even when empty or null, unlike addUser, which skips empty IDs.
        _usersById.put(userId, _self);

        // If not running in standalone mode, fetch the rest of the device's details
        if (!_briroto.getConfigPrivate().isStandalone()) {
            refreshUser(_self);
        }

        // If requested, save the data now
        if (load) {
            persist();
        }
    }

    public void setSelfLocation(
            GLocation location,
            boolean addLocation,
            boolean addProperties)
    {
        // Store the current location
        _self.setLocation(location);

        // If requested, add the location to our own track
        if (addLocation) {
            long now = _briroto.getTime();
            _selfTrack.add(location, now);

            // See if we need to trim the active track
            _selfTrack.trim(now, false);
        }

        // Notify listeners that we received an updated location
        int subtype = addProperties ? 33792 : 1024;

        // Notify the self ticket of the property update if needed
        if (addProperties) {
            selftrackers.eventsOccurred(_briroto, 4, 128, selftrackers);
        }

        // Notify at the end
        _briroto.eventsOccurred(_briroto, 1, subtype, null);
    }

    /**
     * Returns the single cached instance for an ID, merging the given user into it if one exists.
     * Users without an ID are not cached and give null.
     */
    public GUserPrivate resolveUser(
            GUserPrivate user)
    {
        // Use the cache?
        String id = user.getId();
        if (Helpers.isEmpty(id)) {
            return null;
        }

        // Look up the primary user by ID
        GUserPrivate ret_user;
        GUserPrivate primaryUser = (GUserPrivate) _usersCacheById.get(id);

        // If we don't have data yet, use this instance
        if (null == primaryUser) {
            ret_user = user;
            cacheUser(ret_user);
        } else {
            // Merge the old and new user
            primaryUser.merge(user, _briroto);
            ret_user = primaryUser;
        }

        // Return the user
        return ret_user;
    }

    public GUserPrivate extractFromCache(
            String id,
            boolean refresh)
    {
        GUserPrivate user = (GUserPrivate) _usersCacheById.get(id);
        if (null == user) {
            // Create our user in the standard way
            user = new UserImpl();
            user.setId(id);
            cacheUser(user);
            if (refresh) {
                refreshUser(user);
            }
        }

        return user;
    }

    private void cacheUser(
            GUserPrivate user)
    {
        // The avatar is linked to the image cache only once a session exists. Users cached earlier
        // stay unlinked.
        if (null != _briroto) {
            ((GImagePrivate) user.getAvatar()).attachCache(_briroto.getImageCache());
        }

        _usersCacheById.put(user.getId(), user);
    }

    /**
     * Raises events through the session, so it must not be called before start() or after stop().
     */
    public void addUser(
            GUserPrivate user)
    {
        // Add the user to our set of users
        _users.addElement(user);

        // Update users by id
        String id = user.getId();
        if (!Helpers.isEmpty(id)) {
            _usersById.put(id, user);
        }

        // Index all of the invites
        indexInviteTickets(user);

        // Associate user with briroto object
        user.setBriroto(_briroto);

        // Notify listeners that we added a user (not standalone)
        _briroto.eventsOccurred(_briroto, 1, 8192, user);

        // Notify the user that the order changed
        user.orderChanged();
    }

    public void removeUser(
            GUserPrivate user)
   {
        // Disassociate user with briroto object
        user.setBriroto(null);

        // Remove the user from our list
        _users.removeElement(user);

        // Remove by id
        String id = user.getId();
        if (!Helpers.isEmpty(id)) {
            _usersById.remove(id);
        }

        // Unregister the invite codes
        unindexInviteTickets(user);

        // Notify listeners that we removed a user (not standalone)
        _briroto.eventsOccurred(_briroto, 1, 16384, user);
    }

    public void addStandaloneUser(
            GUserPrivate user)
    {
        // Add the user to our set of standalone users
        _standaloneUsers.addElement(user);

        // Add a reference to the user
        user.addReference();

        // Notify listeners that we added a standalone user
        _briroto.eventsOccurred(_briroto, 65538, 32, user);

        // Persist changes
        persist();
    }

    public void removeStandaloneUser(
            GUserPrivate user)
    {
        // Remove all standalone associated tickets
        GVector<GTicket> ticketsToRemove;
        GArray<GTicket> tickets = user.getTickets();
        int ticketCount = tickets.length();
        ticketsToRemove = new GVector<GTicket>(ticketCount);
        for (int i = 0; i < ticketCount; i++) {
            GTicketPrivate ticket = (GTicketPrivate) tickets.at(i);
            if (ticket.isStandalone()) {
                ticketsToRemove.addElement(ticket);
            }
        }

        // Loop through again and try to remove all of them
        int removeCount = ticketsToRemove.length();
        for (int i = 0; i < removeCount; i++) {
            user.removeTicket((GTicketPrivate) ticketsToRemove.at(i));
        }

        // Remove standalone user and any instances of the user being tracked
        _standaloneUsers.removeElement(user);
        // Drops all tracking registrants for this user, not just one.
        _trackers.remove(user);

        // Release our reference
        user.removeReference();

        // Notify listeners that we removed a standalone user
        _briroto.eventsOccurred(_briroto, 65538, 64, user);
        persist();
    }

    public void refreshUser(
            GUserPrivate user)
    {
        // If this is ourselves, skip the pending sync
        if (user.isSelf()) {
            _briroto.getNotificationCenter().skipSync(1);
        }

        // Fill in the user fields if possible
        if (!Helpers.isEmpty(user.getId())) {
            // Fetch the user details from the server
            UserFetchTask task = new UserFetchTask(_briroto, user);
            _briroto.getServerPost().invokeEndpoint(task, true);
        }
    }

    public void modifyUser(
            GUserPrivate user)
    {
        // The nickname is captured when the request is built, not when it is sent.
        NicknameRequest request = new NicknameRequest(_briroto, user);
        _briroto.getServerPost().invokeEndpoint(request, true);
    }

    public void postMessage(
            String ticket,
            long expires,
            String msg_type,
            GPrimitive msg)
    {
        // Prepare the properties packet
        GPrimitive prepared = _briroto.getTicketProtocol().prepareProperty(_briroto.getTime(), expires, msg_type, msg);
        PostMessageRequest request = new PostMessageRequest(_briroto, ticket, prepared);
        _briroto.getServerPost().invokeEndpoint(request, true);
    }

    public void orderChanged()
    {
        // Only the first change after a sort raises the 65536 event. Later changes are merged
        // until sortIfNeeded clears the flag.
        if (!_orderChangePending) {
            // Mark a sort operation as pending
            _orderChangePending = true;

            // Let the briroto instance flush the data later
            if (null != _briroto) {
                _briroto.eventsOccurred(_briroto, 1, 65536, null);
            }
        }
    }

    //================================================================
    // Private Methods
    //================================================================

    private void sortIfNeeded()
    {
        // See if we need to sort
        if (_orderChangePending) {
            // Cancel any previous changes
            _orderChangePending = false;

            // Reorder the list
            if (_sortingEnabled) {
                _users.sort(_userComparator);
            }
        }
    }

    /**
     * While _loading is set, persist() does nothing, so the addStandaloneUser calls during loading
     * do not rewrite the store they are reading.
     */
    private void load(
            String userId)
    {
        // Load the data
        _loading = true;
        loadFromStore(userId);
        _loading = false;
    }

    private void loadFromStore(
            String userId)
    {
        // Any data to import?
        GPrimitive obj = _store.load();
        if (null == obj) {
            return;
        }

        // Load our own user details first
        GPrimitive self = obj.get(Helpers.staticString("self"));
        if (null != self) {
            GUserPrivate myUser = new UserImpl();
            myUser.decode(self);

            // Make sure the user matches the existing one.
            // If not, clear the old data.
            if (!Helpers.safeEquals(userId, myUser.getId())) {
                _store.remove();
                return;
            }

            // Merge the stored data into our own user
            _self.merge(myUser, _briroto);
        }

        // If persistence is disabled, return now
        if (!_persistenceEnabled) {
            return;
        }

        // Only load tickets if persistence is enabled
        long now = _briroto.getTime();

        // Grab our list of standalone users
        GPrimitive usersObj = obj.get(Helpers.staticString("users"));
        if (null == usersObj) {
            return;
        }

        // Add each user back
        GUserPrivate user;
        GPrimitive userObj;
        int usersCount = usersObj.size();
        for (int i = 0; i < usersCount; i++) {
            // Create a new user to import data into
            userObj = usersObj.get(i);
            user = new UserImpl();
            user.decode(userObj);

            // Only add users with at least one ticket
            GTicketPrivate ticket;
            GArray<GTicket> tickets = user.getTickets();
            int count = tickets.length();
            for (int j = 0; j < count; j++) {
                ticket = (GTicketPrivate) tickets.at(j);

                // Reset the state of any stored tickets in state 8
                int state = ticket.getState();
                if (8 == state) {
                    ticket.setState(16);
                }

                // Remove tickets that expired more than two days ago
                if ((now - ticket.getExpireTime()) > 172800000L) {
                    user.removeTicket(ticket);
                    count--;
                    j--;
                }
            }

            // Users whose tickets were all expired are dropped rather than restored.
            if (tickets.length() != 0) {
                cacheUser(user);
                addUser(user);
                addStandaloneUser(user);
            }
        }
    }

    private void persist()
    {
        // Ignore unless we've been properly initialized with an ID and we're not in a loading state
        if (null == _self.getId() || _loading) {
            return;
        }

        GPrimitive export = new Primitive(2);

        // Save self first
        Primitive selfObj = new Primitive(2);
        _self.encode(selfObj, 0);
        export.put(Helpers.staticString("self"), selfObj);

        // Only store tickets if enabled
        if (_persistenceEnabled) {
            int usersCount = _standaloneUsers.size();
            Primitive obj;
            GUserPrivate user;
            GPrimitive usersObj = new Primitive(1);
            // Starts at 1 so self, at index 0, is not saved with the other users. It is saved
            // separately under "self".
            for (int i = 1; i < usersCount; i++) {
                user = (GUserPrivate) _standaloneUsers.elementAt(i);
                obj = new Primitive(2);
                user.encode(obj, 1);
                usersObj.put(obj);
            }

            // Persist the users (which persists all of their tickets)
            export.put(Helpers.staticString("users"), usersObj);
        }

        // Store the data
        _store.save(export);
    }

    private void clear()
    {
        // Remove all users first
        GUser user;
        // removeUser shrinks the list, so the first element is taken each time until it is empty.
        while (_users.size() > 0) {
            user = _users.elementAt(0);
            removeUser((GUserPrivate) user);
        }

        // Remove all standalone users
        _standaloneUsers.removeAllElements();

        // Remove all tracked users
        _trackers.clear();

        // Clear our own user reference
        _self = null;
    }

    private void indexInviteTickets(
            GUserPrivate user)
    {
        // Don't add our own tickets in this mapping
        if (!user.isSelf()) {
            // Add each ticket to the set
            GTicket ticket;
            GArray<GTicket> tickets = user.getTickets();
            int count = tickets.length();
            for (int i = 0; i < count; i++) {
                ticket = tickets.at(i);
                addTicketToInviteIndex(user, ticket);
            }
        }
    }

    public void addTicketToInviteIndex(
            GUser user,
            GTicket ticket)
    {
        // The self ticket is excluded even when it is attached to a non-self caller.
        if (ticket != selftrackers) {
            String code = ticket.getCode();
            if (null != code) {
                // One entry per code; a later ticket with the same code replaces the earlier one
                // in both maps.
                _usersByInviteCode.put(code, user);
                _ticketsByInviteCode.put(code, ticket);
            }
        }
    }

    private void unindexInviteTickets(
            GUserPrivate user)
    {
        // Don't remove our own tickets in this mapping
        if (!user.isSelf()) {
            // Remove each ticket from the set
            GTicket ticket;
            GArray<GTicket> tickets = user.getTickets();
            int count = tickets.length();
            for (int i = 0; i < count; i++) {
                ticket = tickets.at(i);
                removeTicketFromInviteIndex(ticket);
            }
        }
    }

    public void removeTicketFromInviteIndex(
            GTicket ticket)
    {
        if (ticket != selftrackers) {
            String code = ticket.getCode();
            if (null != code) {
                _usersByInviteCode.remove(code);
                _ticketsByInviteCode.remove(code);
            }
        }
    }

    private GUser findInviteUser(
            String inviteCode)
    {
        return _usersByInviteCode.get(inviteCode);
    }

    private GTicket findInviteTicket(
            String inviteCode)
    {
        return _ticketsByInviteCode.get(inviteCode);
    }

    //================================================================
    // Internal Members
    //================================================================

    private GBrirotoPrivate _briroto;
    private Hashtable<String,GCommon> _usersCacheById;
    private GVector<GUser> _users;
    private GUserPrivate _self;
    private GTicketPrivate selftrackers;
    private GTrackPrivate _selfTrack;
    private TrackResetListener _trackListener;
    private Hashtable<String,GUser> _usersById;
    private Hashtable<String,GUser> _usersByInviteCode;
    private Hashtable<String,GTicket> _ticketsByInviteCode;
    private GVector<GUser> _standaloneUsers;
    private TrackingSet<GUser> _trackers;
    private boolean _sortingEnabled;
    private Comparator<GUser> _userComparator;
    private boolean _orderChangePending;
    private boolean _persistenceEnabled;
    private int _userTrackingMode;
    private CacheIndexFiles _store;
    private boolean _loading;
}
