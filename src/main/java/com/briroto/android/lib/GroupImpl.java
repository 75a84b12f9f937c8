/*
 * Holds one group's id, name, public flag, state, events cursor and members, and forwards listener
 * and context calls to a private CommonSink. Server updates merge into members by user id, and
 * each member takes the update's user, ticket and invite code. A merged ticket is stamped with the
 * cursor the group holds at merge time. Tracking the group starts or stops tracking of each
 * non-self member user through the library's user manager. Only the id, name and public flag
 * persist through encode and decode.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GGroupMember;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * A group of users sharing locations. Public groups are known by name ("!name"); the others
 * have a server id and are joined with an invite code. States: 1 none, 2 requested, 4 joined,
 * 8 failed.
 */
class GroupImpl implements GGroupPrivate
{
    public GroupImpl(boolean isPublic)
    {
        _public = isPublic;
        _state = 1;
        // All listener and context calls are delegated to this sink, with the group passed as the
        // source of events.
        _sink = new CommonSink(Helpers.staticString("Group"));
    }

    public String getId()
    {
        return _id;
    }

    public void setId(String id)
    {
        _id = id;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public int getState()
    {
        return _state;
    }

    public void setState(int state)
    {
        _state = state;
    }

    /**
     * The code a group is joined with: its id (a public group's name).
     */
    public String getCode()
    {
        return _id;
    }

    public boolean isPublic()
    {
        return _public;
    }

    public void setBriroto(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    public GBrirotoPrivate getBriroto()
    {
        return _briroto;
    }

    public void setEventsNext(long next)
    {
        _eventsNext = next;
    }

    public long getEventsNext()
    {
        return _eventsNext;
    }

    /**
     * Returns a newly built array of the same member objects, so adding to or removing from it
     * does not change _members.
     */
    public GArray<GGroupMember> getMembers()
    {
        GVector<GGroupMember> members = new GVector<GGroupMember>(_members.size());
        for (int i = 0; i < _members.size(); ++i)
        {
            members.addElement(_members.elementAt(i));
        }
        return members;
    }

    public void addMember(GGroupMemberPrivate member)
    {
        // A member already in the list is not added again.
        if (!_members.contains(member))
        {
            _members.addElement(member);
        }
    }

    public void removeMember(GGroupMemberPrivate member)
    {
        _members.removeElement(member);
    }

    public void clearMembers()
    {
        _members.removeAllElements();
    }

    /**
     * The member takes the update's user and ticket.
     */
    public void mergeMember(GGroupMemberPrivate member, GGroupMemberPrivate update)
    {
        // Each field is copied only when the update has it, so a partial update keeps the member's
        // existing user, ticket or invite code.
        if (null != update.getUser())
        {
            member.setUser(update.getUser());
        }
        if (null != update.getTicket())
        {
            // The ticket is recorded with the group's current events cursor, not one taken from
            // the update.
            member.setTicket(update.getTicket(), _eventsNext);
        }
        if (null != update.getInviteCode())
        {
            member.setInviteCode(update.getInviteCode());
        }
    }

    /**
     * Members are matched by user id; unknown ones are added.
     */
    public void mergeMembers(GVector<GGroupMemberPrivate> members)
    {
        for (int i = 0; i < members.size(); ++i)
        {
            GGroupMemberPrivate update = members.elementAt(i);
            // A null user id finds nothing, so such an update is always added as a new member.
            GGroupMemberPrivate known = findMember(update.getUserId());
            if (null != known)
            {
                mergeMember(known, update);
            }
            else
            {
                addMember(update);
            }
        }
    }

    private GGroupMemberPrivate findMember(String userId)
    {
        for (int i = 0; (null != userId) && (i < _members.size()); ++i)
        {
            GGroupMemberPrivate member = _members.elementAt(i);
            // A member matches on its own user id or on its user object's id. For example, a
            // member with no user id but a user whose id is "u1" matches an update with user id
            // "u1".
            if (userId.equals(member.getUserId())
                    || ((null != member.getUser()) && userId.equals(member.getUser().getId())))
            {
                return member;
            }
        }
        return null;
    }

    /**
     * Tracking a group tracks its members' users.
     */
    public void startTracking(int count)
    {
        // Only the call with count 1 starts member tracking. For counts 1, 2, 3, only the first
        // call does anything; without a library set, nothing is tracked.
        if ((1 != count) || (null == _briroto))
        {
            return;
        }
        for (int i = 0; i < _members.size(); ++i)
        {
            GGroupMemberPrivate member = _members.elementAt(i);
            // Members without a user, and the own user, are skipped.
            if ((null != member.getUser()) && !member.getUser().isSelf())
            {
                _briroto.getUserManager().startTracking(member.getUser());
            }
        }
    }

    public void stopTracking(int count)
    {
        // Only the drop to 0 stops tracking, mirroring the 1 in startTracking.
        if ((0 != count) || (null == _briroto))
        {
            return;
        }
        for (int i = 0; i < _members.size(); ++i)
        {
            GGroupMemberPrivate member = _members.elementAt(i);
            if ((null != member.getUser()) && !member.getUser().isSelf())
            {
                _briroto.getUserManager().stopTracking(member.getUser());
            }
        }
    }

    /**
     * Writes only the id, name and public flag; id and name are left out when null, and state,
     * members and cursor are not stored.
     */
    public void encode(GPrimitive primitive, int flags)
    {
        if (null != _id)
        {
            primitive.put(Helpers.staticString("id"), _id);
        }
        if (null != _name)
        {
            primitive.put(Helpers.staticString("name"), _name);
        }
        primitive.put(Helpers.staticString("pub"), _public);
    }

    public void decode(GPrimitive primitive)
    {
        // State, members and events cursor are not restored and keep their current values.
        _id = primitive.getString(Helpers.staticString("id"));
        _name = primitive.getString(Helpers.staticString("name"));
        _public = primitive.getBool(Helpers.staticString("pub"));
    }

    public boolean addListener(GEventListener listener)
    {
        return _sink.addListener(listener);
    }

    public boolean removeListener(GEventListener listener)
    {
        return _sink.removeListener(listener);
    }

    public GArray<GEventListener> getListeners()
    {
        return _sink.getListeners();
    }

    public void eventsOccurred(GBriroto briroto, int listener, int events, Object param)
    {
        _sink.eventsOccurred(this, briroto, listener, events, param);
    }

    public boolean hasContext(long key)
    {
        return _sink.hasContext(key);
    }

    public void associateContext(long key, Object context)
    {
        _sink.associateContext(key, context);
    }

    public Object getContext(long key)
    {
        return _sink.getContext(key);
    }

    public void clearContext(long key)
    {
        _sink.clearContext(key);
    }

    public Enumeration<Long> getContextKeys()
    {
        return _sink.getContextKeys();
    }

    public void deriveContext(GEventSink sink)
    {
        _sink.deriveContext(sink);
    }

    private final CommonSink _sink;
    /**
     * Kept free of repeats by addMember and searched by user id in findMember.
     */
    private final GVector<GGroupMemberPrivate> _members = new GVector<GGroupMemberPrivate>();
    private GBrirotoPrivate _briroto;
    private String _id;
    private String _name;
    private boolean _public;
    private int _state;
    /**
     * Events cursor, 0 until set; sent as next= by GroupEventsRequest and stamped on members'
     * tickets during a merge.
     */
    private long _eventsNext;
}
