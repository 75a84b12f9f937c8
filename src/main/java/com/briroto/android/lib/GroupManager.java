/*
 * Keeps the session's group lists: joined or viewed groups in _groups, incoming invitations in
 * _pendingGroups, and per-group tracking counts in _trackingGroups. start() must run first. It
 * attaches the GBrirotoPrivate and server post, opens the groups_v2 store, puts a LocalGroup at
 * index 0 and reloads the public groups, and each reloaded group is re-fetched with a view
 * request. Adding or removing a group in _groups can save the list (all but the local group) and
 * fires an event to listeners through the shared CommonSink. Server work goes through request
 * objects posted to the server post, whose process() methods later call back into removeGroup and
 * change group state.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GGroup;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GDirectory;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

class GroupManager implements GGroupManagerPrivate
{
    public GroupManager()
    {
    }

    /**
     * True only when validateGroupName reports 0; any non-zero code from UrlParser counts as
     * invalid.
     */
    public boolean isValidGroup(String groupName)
    {
        return 0 == validateGroupName(groupName);
    }
    
    public int validateGroupName(String groupName)
    {
        return UrlParser.validateGroupName(groupName);
    }

    @Override
    public GGroup viewGroup(String groupName)
    {
        // Passes save=true, so a newly created group is written to the store at once, whereas
        // loadGroups passes false while it reads the store.
        return findOrCreateGroup(groupName, true);
    }
    
    /**
     * Returns the joined group whose id matches the validated name, ignoring case. Otherwise it
     * builds a GroupImpl whose id and name are both the validated string, in state 2, inserts it
     * (saving only if save is true) and posts a view request for it. Returns null without touching
     * any list when UrlParser rejects the name.
     */
    public GGroup findOrCreateGroup(String groupName, boolean save)
    {
        GGroupPrivate group = null;
        String validated = UrlParser.validateGroupName(groupName, true);
        if (null != validated)
        {
            group = (GGroupPrivate)findGroupByGroupId(validated);
            if (null == group)
            {
                GGroupPrivate tmp = new GroupImpl(true);
                tmp.setId(validated);
                tmp.setName(validated);
                tmp.setState(2);
                insertGroup(tmp, save);
                // The group is already listed with briroto attached when the view request is
                // built, so the request's later processing finds it attached.
                viewGroup(tmp);
                group = tmp;
            }
        }
        return group;
    }
    
    @Override
    public GGroup createGroup(String name)
    {
        GGroupPrivate group = new GroupImpl(false);
        group.setName(name);
        group.setState(2);
        // addGroup saves and fires the added event before the self member below is added.
        addGroup(group);

        GGroupMemberPrivate member = new GroupMember();
        member.setUser(_briroto.getUserManager().getSelf());
        group.addMember(member);

        sendCreateGroup(group);
        return group;
    }
    
    @Override
    public GArray<GGroup> getPendingGroups()
    {
        // Returns the live vector held by the manager, so callers see later additions and
        // removals.
        return _pendingGroups;
    }
    
    @Override
    public GArray<GGroup> getGroups()
    {
        return _groups;
    }
    
    @Override
    public GGroup findGroupByGroupId(String groupId)
    {
        // An empty id never matches. Otherwise the first group with a non-empty id equal to
        // groupId, ignoring case, is returned, e.g. "Team" finds a group stored as "team".
        if (!Helpers.isEmpty(groupId))
        {
            int count = _groups.size();
            for (int i = 0; i < count; ++i)
            {
                GGroup existingGroup = _groups.elementAt(i);
                String id = existingGroup.getId();
                if (!Helpers.isEmpty(id) && groupId.equalsIgnoreCase(id))
                {
                    return existingGroup;
                }
            }
        }
        return null;
    }
    
    @Override
    public boolean anyActive()
    {
        return hasActiveGroup(_groups.elements());
    }
    
    @Override
    public boolean acceptRequest(GGroup group)
    {
        boolean result = false;
        // Only an invitation qualifies: non-null, with an id, in state 3 and still in
        // _pendingGroups; anything else returns false with no change.
        if (null != group &&
            !Helpers.isEmpty(group.getId()) &&
            3 == group.getState() &&
            _pendingGroups.contains(group))
        {
            GGroupPrivate privateGroup = (GGroupPrivate)group;

            // ensure we are not already in the group
            if (null != findGroupByGroupId(privateGroup.getId()))
            {
                // just remove the invite - it's extra
                removeGroup(privateGroup);
                // Already joined under that id, so the invite is dropped and set to state 1, and
                // listeners get event 10 with 0x40000; the method still returns false.
                privateGroup.setState(1);
                privateGroup.eventsOccurred(_briroto, 10, 0x40000, privateGroup);
            }
            else
            {
                // move the group from pending to active
                _pendingGroups.removeElement(privateGroup);
                // The group leaves the pending list first, so it is never in both lists. addGroup
                // attaches briroto before the join request, which JoinGroupRequest checks.
                addGroup(privateGroup);
                // The join request reads the group's id and invite code when it is built, so both
                // must be set before this call.
                sendJoinGroup(privateGroup);
                result = true;
            }
        }
        return result;
    }
    
    @Override
    public boolean discardRequest(GGroup group)
    {
        boolean result = false;
        if (null != group &&
            !Helpers.isEmpty(group.getId()) &&
            3 == group.getState() &&
            _pendingGroups.contains(group))
        {
            GGroupPrivate privateGroup = (GGroupPrivate)group;
            // removeGroup takes it off the pending list; when it is not also in _groups,
            // removeGroupInternal neither saves nor fires a removal event.
            privateGroup.setState(1);
            removeGroup(privateGroup);    // we do not notify server of this
            result = true;
        }
        return result;
    }

    @Override
    public Enumeration<GGroup> getTracking()
    {
        return _trackingGroups.elements();
    }

    @Override
    public int startTracking(GGroup group)
    {
        // increment returns this group's new count, e.g. 1 on the first call and 2 on the second,
        // and the group is told that count.
        int count = _trackingGroups.increment(group);
        ((GGroupPrivate)group).startTracking(count);
        // Only the step to one reference of a non-local group calls doPost(5000), and only while
        // start() has set the server post.
        if ((1 == count) && (group != _localGroup) && (_serverPost != null))
        {
            _serverPost.doPost(5000);
        }
        return count;
    }

    @Override
    public int stopTracking(GGroup group)
    {
        // Returns the count after decrementing; stopTrackingAll loops until it is zero or below.
        int count = _trackingGroups.decrement(group);
        ((GGroupPrivate)group).stopTracking(count);
        return count;
    }

    @Override
    public void startTrackingAll()
    {
        // Adds one tracking reference per joined group, the local group at index 0 included; an
        // already tracked group goes up by one more.
        int count = _groups.size();
        for (int i = 0; i < count; ++i)
        {
            GGroup group = _groups.elementAt(i);
            startTracking(group);
        }
    }

    @Override
    public void stopTrackingAll(boolean destroy)
    {
        int count = _groups.size();
        for (int i = 0; i < count; ++i)
        {
            GGroup group = _groups.elementAt(i);
            // With destroy, stopTracking repeats until the count is zero or below, so every
            // reference is released; without it only one is.
            if (destroy)
            {
                // release every tracking reference
                while (true)
                {
                    if (stopTracking(group) <= 0)
                    {
                        break;
                    }
                }
            }
            else
            {
                stopTracking(group);
            }
        }
    }

    @Override
    public boolean anyActiveTracked()
    {
        return hasActiveGroup(_trackingGroups.elements());
    }

    private boolean hasActiveGroup(Enumeration<GGroup> iterator)
    {
        boolean result = false;
        while (iterator.hasMoreElements())
        {
            GGroup group = iterator.nextElement();
            // Active means state 4 with a non-null id; the scan stops at the first match, and an
            // empty enumeration gives false.
            if (4 == group.getState() && (null != group.getId()))
            {
                result = true;
                break;
            }
        }
        return result;
    }
        
    @Override
    public void start(GBrirotoPrivate briroto)
    {
        // Set before anything else because insertGroup attaches _briroto and loadGroups posts view
        // requests through _serverPost.
        _briroto = briroto;
        _serverPost = _briroto.getServerPost();

        // open store
        _groupStore.open(briroto, null, Helpers.staticString("groups_v2"));
        
        // create our local group and add to list
        _localGroup = new LocalGroup();
        // Inserted first and without saving, so it sits at index 0, the slot save() skips.
        insertGroup(_localGroup, false);
        
        // pull in our indexed groups
        loadGroups();
    }

    @Override
    public void stop()
    {
        // clear() runs while _briroto is still set, so each removal event carries it and reaches
        // listeners before they are removed below; removals here do not save, so the store keeps
        // the last saved list.
        clear();
        _groupStore.stop();
        _sink.removeAllListeners();
        _serverPost = null;
        _briroto = null;
    }

    public static void deleteGroupsFile(GDirectory directory, String cacheKey)
    {
        // Derives the file name from cacheKey and the groups_v2 name also used in start(), then
        // deletes it from directory; no manager instance is needed.
        String finalName = CacheIndexFiles.getFileName(cacheKey, Helpers.staticString("groups_v2"));
        directory.deleteFile(finalName);
    }

    // GGroupManagerPrivate
    @Override
    public void addPendingGroup(GGroupPrivate group)
    {
        // Appends with no duplicate check, save or event; only briroto is attached.
        _pendingGroups.addElement(group);
        group.setBriroto(_briroto);
    }
    
    @Override
    public GGroup findPendingGroupByGroupId(String groupId)
    {
        if (!Helpers.isEmpty(groupId))
        {
            int count = _pendingGroups.size();
            for (int i = 0; i < count; ++i)
            {
                GGroup existingGroup = _pendingGroups.elementAt(i);
                String id = existingGroup.getId();
                // Unlike findGroupByGroupId, this match is case-sensitive.
                if (!Helpers.isEmpty(id) && groupId.equals(id))
                {
                    return existingGroup;
                }
            }
        }
        return null;
    }
    
    @Override
    public void addGroup(GGroupPrivate group)
    {
        insertGroup(group, true);
    }
    
    public void insertGroup(GGroupPrivate group, boolean save)
    {
        // briroto is attached before the save and the added event, so listeners see an attached
        // group.
        _groups.addElement(group);
        group.setBriroto(_briroto);
        if (save)
        {
            save();
        }
        // Event 9 with info 4 fires for every insertion, saved or not.
        eventsOccurred(_briroto, 9, 4, group);
    }
    
    @Override
    public void removeGroup(GGroupPrivate group)
    {
        removeGroupInternal(group, true);
    }
    
    public void removeGroupInternal(GGroupPrivate group, boolean save)
    {
        // The group leaves both lists and loses one tracking reference, but only a removal from
        // _groups leads to saving, detaching briroto and event 9 with info 8.
        _pendingGroups.removeElement(group);
        boolean removed = _groups.removeElement(group);
        _trackingGroups.decrement(group);

        if (removed)
        {
            if (save)
            {
                save();
            }
            // briroto is cleared before the event, so requests that later find getBriroto() null
            // treat the group as removed while they were in flight.
            group.setBriroto(null);
            eventsOccurred(_briroto, 9, 8, group);
        }
    }

    private void clear()
    {
        _trackingGroups.clear();
        _pendingGroups.removeAllElements();
        // Always removes element 0; each call shrinks _groups, so the loop ends once every group,
        // the local one included, is gone. Nothing is saved.
        while (_groups.size() > 0)
        {
            removeGroupInternal((GGroupPrivate)_groups.elementAt(0), false);
        }
    }

    // API endpoints
    private void fetchGroups()
    {
        GroupsRequest groupsRequest = new GroupsRequest(_briroto);

        // post event
        _serverPost.invokeEndpoint(groupsRequest, true);
    }
    
    private void sendCreateGroup(GGroupPrivate group)
    {
        CreateGroupRequest req = new CreateGroupRequest(_briroto, group);
        
        // post event
        _serverPost.invokeEndpoint(req, true);
    }

    private void sendJoinGroup(GGroupPrivate group)
    {
        JoinGroupRequest request = new JoinGroupRequest(_briroto, group);

        // post event
        _serverPost.invokeEndpoint(request, true);
    }

    @Override
    public void viewGroup(GGroupPrivate group)
    {
        ViewGroupRequest request = new ViewGroupRequest(_briroto, group);

        // post event
        _serverPost.invokeEndpoint(request, true);
    }

    /**
     * The brand is copied into the invite before the request object is built from it.
     */
    @Override
    public void createInvite(GGroupPrivate group, GInvitePrivate invite)
    {
        // copy in brand
        invite.applyBrand(_briroto.getBrand());
        
        // create invite request
        CreateInviteRequest req = new CreateInviteRequest(_briroto, group, invite);
        
        // post event
        _serverPost.invokeEndpoint(req, true);        
    }
    
    @Override
    public void groupEvents(GGroupPrivate group)
    {
        GroupEventsRequest request = new GroupEventsRequest(_briroto, group);
        
        // post event
        _serverPost.invokeEndpoint(request, true);        
    }
    
    @Override
    public void leaveGroup(GGroupPrivate group)
    {
        LeaveGroupRequest request = new LeaveGroupRequest(_briroto, group);

        // post event
        _serverPost.invokeEndpoint(request, true);
    }

    @Override
    public GTicketPrivate viewTicket(GGroupPrivate group, GGroupMemberPrivate member, String code)
    {
        GUserPrivate user = (GUserPrivate)member.getUser();
        // member must have a user. The new ticket gets the code and state 2 and is added to that
        // user before the request is posted, and it is returned at once without waiting for the
        // server.
        GTicketPrivate ticket = new TicketImpl(true);
        ticket.setStandalone(false);
        ticket.setCode(code);
        ticket.setState(2);
        user.addTicket(ticket);
        GroupMemberRemoveRequest request = new GroupMemberRemoveRequest(_briroto, group, member, user, ticket);
        // Uses the server post fetched from briroto here, not the _serverPost field.
        _briroto.getServerPost().invokeEndpoint(request, true);
        return ticket;
    }

    private void loadGroups()
    {
        GPrimitive data = _groupStore.load();
        if (null != data)
        {
            // Only entries under the groups key are read; a missing store or key leaves the lists
            // unchanged.
            GPrimitive groups = data.get(Helpers.staticString("groups"));
            if (null != groups)
            {
                int count = groups.size();
                for (int i = 0; i < count; ++i)
                {
                    GPrimitive groupData = groups.get(i);
                    // Each entry is decoded into a throwaway GroupImpl only to read its public
                    // flag and id. Public groups are re-created through findOrCreateGroup without
                    // saving, which also posts a view request; other entries are dropped.
                    GGroupPrivate group = new GroupImpl(true);
                    group.decode(groupData);
                    if (group.isPublic())
                    {
                        findOrCreateGroup(group.getId(), false);
                    }
                }                
            }
        }
    }
    
    private void save()
    {
        GPrimitive data = new Primitive(2);
        
        // Entries from index 1 up are written. With only the local group present an empty groups
        // array is still stored, and with no groups at all the key is left out.
        int count = _groups.length();
        if (count > 0)
        {
            GPrimitive groups = new Primitive(1);
            // index 0 holds the local group, which is not stored
            for (int i = 1; i < count; ++i)
            {
                GGroupPrivate group = (GGroupPrivate)_groups.elementAt(i);
                GPrimitive groupData = new Primitive(2);
                group.encode(groupData, 0);
                groups.put(groupData);
            }
            data.put(Helpers.staticString("groups"), groups);
        }
        
        _groupStore.save(data);
    }

    // Event sink stuff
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
    
    @Override
    public void eventsOccurred(GBriroto briroto, int events, int eventInfo, Object extra)
    {
        // Events are sent with this manager, wrapped, as their source.
        _sink.eventsOccurred(Helpers.wrapThis(this), briroto, events, eventInfo, extra);
    }
    
    @Override
    public boolean hasContext(long token)
    {
        return _sink.hasContext(token);
    }
    
    @Override
    public void associateContext(long token, Object data)
    {
        _sink.associateContext(token, data);
    }
    
    @Override
    public Object getContext(long token)
    {
        return _sink.getContext(token);
    }
    
    @Override
    public void clearContext(long token)
    {
        _sink.clearContext(token);
    }
    
    @Override
    public Enumeration<Long> getContextKeys()
    {
        return _sink.getContextKeys();
    }
    
    @Override
    public void deriveContext(GEventSink target)
    {
        _sink.deriveContext(target);
    }

    // Members
    private GBrirotoPrivate _briroto;
    /**
     * Taken from briroto in start() and nulled in stop(); startTracking checks it for null.
     */
    private GServerPost _serverPost;
    /**
     * The LocalGroup made in start(); startTracking compares against it so tracking it never
     * triggers a post.
     */
    private GGroupPrivate _localGroup;
    private GVector<GGroup> _pendingGroups = new GVector<GGroup>();
    private GVector<GGroup> _groups = new GVector<GGroup>();
    /**
     * Per-group tracking reference counts; removeGroupInternal takes away one count.
     */
    private TrackingSet<GGroup> _trackingGroups = new TrackingSet<GGroup>();
    /**
     * Backing store for the saved group list, opened in start() and stopped in stop().
     */
    private CacheIndexFiles _groupStore = new CacheIndexFiles();
    private CommonSink _sink = new CommonSink(Helpers.staticString("GroupManager"));
}
