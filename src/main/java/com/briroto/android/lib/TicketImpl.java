/*
 * Holds one location share's data and moves it through the draft, pre-valid, active and expired
 * states, reporting changes to listeners through a CommonSink. Changes made on this device
 * (invites, modify, expire, travel mode) are applied locally first and are forwarded to the ticket
 * protocol only when the ticket is its own, active and attached to a library instance through
 * setBriroto. Server answers come back in through merge and the setters. Invites sit in a vector
 * and are announced to the optional parent as they are added and removed. encode and decode
 * round-trip the ticket through a GPrimitive.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GAppProfile;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GInvite;
import com.briroto.android.api.GPlace;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GTrack;
import com.briroto.android.api.GTravelMode;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.core.GRegion;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A location share. States: 1 draft, 8 being created on the server, 16 active, 32 expired.
 * Durations and times are in milliseconds. Ticket events (listener type 4): 1 created, 2 expired,
 * 0x10 changed, 0x1000 invites sent, 0x2000 track updated, 0x4000 data updated, 0x100000 failed.
 * A standalone ticket is one viewed through an invite code rather than sent from here.
 */
class TicketImpl implements GTicketPrivate
{
    public static final int STATE_DRAFT = 1;
    public static final int STATE_PRE_VALID = 8;
    public static final int STATE_ACTIVE = 16;
    public static final int STATE_EXPIRED = 32;

    /**
     * A new ticket starts as a draft with an empty track, no invites, no properties and no library
     * instance. The methods that talk to the server do nothing until setBriroto has attached one.
     */
    public TicketImpl(boolean standalone)
    {
        _standalone = standalone;
        _state = STATE_DRAFT;
        _track = new LocationBuffer();
        _invites = new GVector<GInvite>();
        _properties = new Hashtable<Long, GPrimitive>();
        _partners = new Hashtable<Long, GPrimitive>();
        _sink = new CommonSink(Helpers.staticString("Ticket"));
    }

    //=== GTicket ============================================================

    public String getId()
    {
        return _id;
    }

    public String getCode()
    {
        return _code;
    }

    public int getState()
    {
        return _state;
    }

    public boolean isActive()
    {
        return STATE_ACTIVE == _state;
    }

    public boolean isCompleted()
    {
        return _completed || (STATE_EXPIRED == _state);
    }

    public boolean isMine()
    {
        return _mine;
    }

    public boolean isStandalone()
    {
        return _standalone;
    }

    /**
     * A sibling is a ticket of this account that was sent from another device.
     */
    public boolean isSibling()
    {
        return _mine && (null != _source) && _source.equals(SOURCE_SIBLING);
    }

    public boolean isWatching()
    {
        return _watching;
    }

    public long getStartTime()
    {
        return _startTime;
    }

    public long getExpireTime()
    {
        return _expireTime;
    }

    public int getDuration()
    {
        return _duration;
    }

    public GPlace getDestination()
    {
        return _destination;
    }

    public GTrack getTrack()
    {
        return _track;
    }

    public GArray<GInvite> getInvites()
    {
        return _invites.clone();
    }

    /**
     * A draft keeps the invite for sending; an active ticket of this device sends it at once.
     */
    public boolean addInvite(GInvite invite)
    {
        if (null == invite)
        {
            return false;
        }
        // Any draft accepts the invite, whoever owns it and whether or not it is attached.
        if (STATE_DRAFT == _state)
        {
            addInviteCore(invite);
            return true;
        }
        if (isActive() && _mine && (null != _briroto))
        {
            // The invite is added locally before the protocol call, so addInviteCore has already
            // given it the library link and the ticket id when it is sent.
            addInviteCore(invite);
            _briroto.getTicketProtocol().addInvite(this, (GInvitePrivate)invite);
            return true;
        }
        // Pre-valid and expired tickets, tickets from someone else, and unattached tickets reject
        // the invite and leave the list unchanged.
        return false;
    }

    /**
     * Changes an active ticket of this device: a duration >= 0 sets the remaining time, a
     * non-null message or destination replaces the old one.
     */
    public boolean modify(int duration, String message, GPlace destination)
    {
        // When the ticket is rejected here, no field changes and no event fires.
        if (!isActive() || !_mine || (null == _briroto))
        {
            return false;
        }
        StringBuilder fields = new StringBuilder();
        if (duration >= 0)
        {
            // Example: with server time 1,000,000, duration 600,000 and start 900,000, the expire
            // time becomes 1,600,000 and _duration becomes 700,000. The stored duration therefore
            // counts from the start, not from now. internal=true keeps setExpireTime quiet,
            // because a single change event follows below.
            setExpireTime(_briroto.getTime() + duration, true);
            _duration = (int)(_expireTime - _startTime);
            // Each changed field adds its name with a trailing comma. The protocol tests the list
            // with contains.
            fields.append("end_time,");
        }
        if (null != message)
        {
            _message = message;
            fields.append("message,");
        }
        if (null != destination)
        {
            _destination = destination;
            fields.append("destination,");
        }
        // The call is sent even when no field changed; the protocol then posts an update with an
        // empty body.
        _briroto.getTicketProtocol().updateTicket(this, fields.toString(), destination);
        // A single changed event (0x10) fires for the whole call, however many fields changed.
        eventsOccurred(_briroto, 4, 0x10, this);
        return true;
    }

    public boolean expire()
    {
        // Any active, attached ticket can be ended here, but only an own ticket tells the server;
        // a viewed ticket just ends locally.
        if (!isActive() || (null == _briroto))
        {
            return false;
        }
        if (_mine)
        {
            _briroto.getTicketProtocol().expireTicket(this);
        }
        // Setting the expire time to now makes the tick >= _expireTime test in updateState pass at
        // once. The state becomes expired, watching is recomputed and the expired event (2) fires.
        setExpireTime(_briroto.getTime(), true);
        updateState(_briroto.getTime());
        return true;
    }

    public boolean isEqual(GCommon other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof GTicket))
        {
            return false;
        }
        GTicket that = (GTicket)other;
        // Tickets match by id when this one has an id, and otherwise by code. A ticket with
        // neither equals only itself.
        return (null != _id) ? _id.equals(that.getId()) : ((null != _code) && _code.equals(that.getCode()));
    }

    public GTicket clone()
    {
        // The copy gets no library instance, parent, listeners, track points, watching flag,
        // region, owner, request code or ETA data. It needs setBriroto before it can reach the
        // server.
        TicketImpl copy = new TicketImpl(_standalone);
        copy._id = _id;
        copy._code = _code;
        copy._state = _state;
        copy._mine = _mine;
        copy._startTime = _startTime;
        copy._expireTime = _expireTime;
        copy._duration = _duration;
        copy._message = _message;
        copy._name = _name;
        copy._destination = _destination;
        copy._travelMode = _travelMode;
        copy._source = _source;
        for (int i = 0; i < _invites.size(); ++i)
        {
            GInvite invite = _invites.elementAt(i);
            // Invite instances go through their own clone. Any other GInvite implementation is
            // placed in the copy as the same object.
            copy._invites.addElement((invite instanceof Invite) ? ((Invite)invite).clone() : invite);
        }
        // The property and partner maps are new tables filled from this ticket's, so later puts on
        // one side don't show on the other. The GPrimitive values themselves are shared.
        copy._properties.putAll(_properties);
        copy._completed = _completed;
        copy._partners.putAll(_partners);
        return copy;
    }

    public GInvite findInviteByCode(String code)
    {
        // If cleanupInviteCode gives null, the loop never runs and null is returned. Stored codes
        // are compared as they are, so one matches only if it equals the cleaned form.
        String clean = TicketCode.cleanupInviteCode(code);
        for (int i = 0; (null != clean) && (i < _invites.size()); ++i)
        {
            if (clean.equals(_invites.elementAt(i).getCode()))
            {
                return _invites.elementAt(i);
            }
        }
        return null;
    }

    //=== GTicketPrivate =====================================================

    public void setId(String id)
    {
        _id = id;
    }

    /**
     * The invites belong to the same library instance as their ticket.
     */
    public void setBriroto(GBrirotoPrivate briroto, GTicketParent parent)
    {
        // Attaching also hands the instance to invites added earlier, for example while the ticket
        // was a draft. At that time addInviteCore passed on whatever _briroto was, possibly null.
        _briroto = briroto;
        _parent = parent;
        for (int i = 0; i < _invites.size(); ++i)
        {
            if (_invites.elementAt(i) instanceof GInvitePrivate)
            {
                ((GInvitePrivate)_invites.elementAt(i)).setBriroto(briroto);
            }
        }
    }

    public GTicketParent getParent()
    {
        return _parent;
    }

    public GBrirotoPrivate getBriroto()
    {
        return _briroto;
    }

    public void setTravelMode(GTravelMode mode)
    {
        // Unlike updateTravelMode, this only stores the mode and sends nothing.
        _travelMode = mode;
    }

    public void updateTravelMode(GTravelMode mode)
    {
        _travelMode = mode;
        // The mode is kept locally in every case. It goes out as an appended data row only for an
        // own, active, attached ticket.
        if (_mine && isActive() && (null != _briroto))
        {
            _briroto.getTicketProtocol().updateTravelMode(this, mode);
        }
    }

    public String generateUri()
    {
        // The invite code is preferred over the id. Helpers.safeStr gets null when the ticket has
        // neither.
        return "briroto://ticket/" + Helpers.safeStr((null != _code) ? _code : _id);
    }

    public boolean isCompletedRaw()
    {
        // This is the plain flag set by setCompleted, without the expired-state check that
        // isCompleted adds.
        return _completed;
    }

    public GRegion getXoaRegion()
    {
        return _xoaRegion;
    }

    public void setXoaRegion(GRegion region)
    {
        _xoaRegion = region;
    }

    public void updateEta(int etaTime, long etaDist, long etaTs, int arrived, GTrack route)
    {
        _eta = etaTime;
        _etaDistance = etaDist;
        _etaTs = etaTs;
        _route = route;
        // A nonzero arrived value on an active, attached ticket ends it through expire, which also
        // tells the server when the ticket is its own.
        if ((0 != arrived) && isActive() && (null != _briroto))
        {
            expire();
        }
        // The data-updated event (0x4000) fires in every case, after any expired event raised by
        // expire.
        eventsOccurred(_briroto, 4, 0x4000, this);
    }

    public void setActive(boolean active)
    {
        // Switching on makes the ticket active from any state. Switching off moves only an active
        // ticket to expired, so drafts and pre-valid tickets keep their state. No event is sent
        // either way.
        if (active)
        {
            _state = STATE_ACTIVE;
        }
        else if (STATE_ACTIVE == _state)
        {
            _state = STATE_EXPIRED;
        }
    }

    public void setStartTime(long startTime)
    {
        _startTime = startTime;
    }

    /**
     * internal: the change comes from this library or the server, so no change event is sent.
     */
    public void setExpireTime(long expireTime, boolean internal)
    {
        _expireTime = expireTime;
        // An outside change to an attached ticket sends the changed event (0x10). The state is not
        // re-checked here, so updateState has to run before a past expire time ends the ticket.
        if (!internal && (null != _briroto))
        {
            eventsOccurred(_briroto, 4, 0x10, this);
        }
    }

    public void setCompleted()
    {
        _completed = true;
    }

    public void setOwner(GAppProfile owner)
    {
        _owner = owner;
    }

    public void setDuration(int duration)
    {
        _duration = duration;
    }

    public void setDestination(GPlace place)
    {
        _destination = place;
    }

    public void setRequestCode(String code)
    {
        _requestCode = code;
    }

    public String getRequestCode()
    {
        return _requestCode;
    }

    /**
     * Appends without checking for duplicates; merge makes its own code check before calling this.
     */
    public void addInviteCore(GInvite invite)
    {
        _invites.addElement(invite);
        if (invite instanceof GInvitePrivate)
        {
            ((GInvitePrivate)invite).setBriroto(_briroto);
            // A ticket id already on the invite is kept. An invite without one takes this ticket's
            // id, which may still be null.
            if (null == ((GInvitePrivate)invite).getTicketId())
            {
                ((GInvitePrivate)invite).setTicketId(_id);
            }
        }
        // The parent is told only after the invite is in the list and linked.
        if (null != _parent)
        {
            _parent.inviteCreated(this, invite);
        }
    }

    public void removeInvite(GInvite invite, boolean stateUpdate)
    {
        // Nothing happens for an invite that is not in the list.
        if (_invites.removeElement(invite))
        {
            // With stateUpdate=false only the local list changes. With true, the invite is also
            // deleted on the server, for an own, attached ticket.
            if (stateUpdate && _mine && (null != _briroto))
            {
                _briroto.getTicketProtocol().deleteInvite(this, (GInvitePrivate)invite);
            }
            if (null != _parent)
            {
                _parent.inviteRemoved(this, invite);
            }
        }
    }

    public void removeAllInvites()
    {
        // Takes the last element each round until the list is empty. The parent hears of every
        // removal, and the server of none.
        while (!_invites.isEmpty())
        {
            removeInvite(_invites.lastElement(), false);
        }
    }

    public void setMessage(String message)
    {
        _message = message;
    }

    public String getMessage()
    {
        return _message;
    }

    public void setName(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    public void setCode(String code)
    {
        _code = code;
    }

    public void setMine(boolean mine)
    {
        _mine = mine;
    }

    public void setProperty(long key, String encoding, GPrimitive property)
    {
        // Every property goes into the general map. Those with the partner encoding are also filed
        // in the partner map, which getPartners and getPartner read.
        _properties.put(key, property);
        if (PARTNER_ENCODING.equals(encoding))
        {
            _partners.put(key, property);
        }
    }

    public void clearProperty(long key, String encoding)
    {
        _properties.remove(key);
        // The partner entry is removed only when the partner encoding is passed again.
        if (PARTNER_ENCODING.equals(encoding))
        {
            _partners.remove(key);
        }
    }

    public void setProperties(Hashtable<Long, GPrimitive> properties)
    {
        // The caller's table becomes the ticket's own, not a copy; null gives an empty table. The
        // partner map is left as it is.
        _properties = (null != properties) ? properties : new Hashtable<Long, GPrimitive>();
    }

    public Hashtable<Long, GPrimitive> getProperties()
    {
        return _properties;
    }

    public Enumeration<Long> getPartners()
    {
        return _partners.keys();
    }

    public GPrimitive getPartner(Long type)
    {
        return _partners.get(type);
    }

    public void setRoute(GTrack route)
    {
        _route = route;
    }

    public void setSource(String source)
    {
        _source = source;
    }

    public String getSource()
    {
        return _source;
    }

    public void setEtaTs(long etaTs)
    {
        _etaTs = etaTs;
    }

    public long getEtaTs()
    {
        return _etaTs;
    }

    public void setEta(long eta, long created)
    {
        _eta = eta;
        _etaTs = created;
    }

    public long getEtaRaw()
    {
        return _eta;
    }

    public int getDurationRaw()
    {
        return _duration;
    }

    /**
     * Returns whether the state changed.
     */
    public boolean setState(int state)
    {
        // Any int is accepted without checking it against the state constants, and no event is
        // sent.
        if (_state == state)
        {
            return false;
        }
        _state = state;
        return true;
    }

    public void setStandalone(boolean standalone)
    {
        _standalone = standalone;
    }

    public void setNext(long next)
    {
        _next = next;
    }

    public long getNext()
    {
        return _next;
    }

    /**
     * Takes what the server sent about this ticket. received: the other ticket came from the
     * server (its track holds new points).
     */
    public void merge(GTicketPrivate other, GBrirotoPrivate briroto, boolean active, boolean received)
    {
        if (null == other)
        {
            return;
        }
        // Each field is taken only when the other ticket has a value: non-null for strings and
        // places, nonzero for times, duration and cursor. A merge therefore never clears a field,
        // and an incoming zero is ignored.
        if (null != other.getId())
        {
            _id = other.getId();
        }
        if (null != other.getCode())
        {
            _code = other.getCode();
        }
        if (0 != other.getStartTime())
        {
            _startTime = other.getStartTime();
        }
        if (0 != other.getExpireTime())
        {
            _expireTime = other.getExpireTime();
        }
        if (0 != other.getDurationRaw())
        {
            _duration = other.getDurationRaw();
        }
        // The message is read only from a TicketImpl. Any other implementation leaves this
        // ticket's message as it is.
        String message = (other instanceof TicketImpl) ? ((TicketImpl)other)._message : null;
        if (null != message)
        {
            _message = message;
        }
        if (null != other.getName())
        {
            _name = other.getName();
        }
        if (null != other.getDestination())
        {
            _destination = other.getDestination();
        }
        if (0 != other.getNext())
        {
            _next = other.getNext();
        }
        GArray<GInvite> invites = other.getInvites();
        for (int i = 0; i < invites.length(); ++i)
        {
            GInvite invite = invites.at(i);
            // Invites without a code are always added. Coded ones are added only when no invite
            // here has the same cleaned code, so an invite already stored is skipped.
            if ((null == invite.getCode()) || (null == findInviteByCode(invite.getCode())))
            {
                addInviteCore(invite);
            }
        }
        // Incoming properties overwrite matching keys and add new ones. Nothing is removed, and
        // the partner map is not touched.
        _properties.putAll(other.getProperties());
        // Track points are merged only for data received from the server. The track-updated event
        // (0x2000) fires only if the point count changed.
        if (received)
        {
            // Without a library instance, the track merge gets time 0.
            long now = (null != briroto) ? briroto.getTime() : 0;
            int before = _track.length();
            _track.merge(other.getTrack(), now);
            if ((_track.length() != before) && (null != briroto))
            {
                eventsOccurred(briroto, 4, 0x2000, this);
            }
        }
        // Being reported active makes the ticket active only while its expire time lies ahead.
        // Without an instance the comparison is against 0, so any positive expire time passes.
        if (active && (_expireTime > ((null != briroto) ? briroto.getTime() : 0)))
        {
            _state = STATE_ACTIVE;
        }
        // This runs last, so a ticket that was already active but whose merged expire time has
        // passed expires now and raises event 2.
        if (null != briroto)
        {
            updateState(briroto.getTime());
        }
    }

    /**
     * Returns whether the watching state changed; a standalone ticket is watched while active.
     */
    public boolean updateWatchingState()
    {
        // Watching needs all three: a standalone ticket, owned by someone else, that is active.
        // The flag is stored whether or not it changed.
        boolean watching = _standalone && !_mine && isActive();
        boolean changed = (watching != _watching);
        _watching = watching;
        return changed;
    }

    /**
     * Expires the ticket once its expire time has passed; returns whether it expired now.
     */
    public boolean updateState(long tick)
    {
        // An expire time of 0 means none is set, so such a ticket never expires here. Example:
        // with _expireTime 5000, tick 5000 expires the ticket and tick 4999 does not.
        if (isActive() && (0 != _expireTime) && (tick >= _expireTime))
        {
            _state = STATE_EXPIRED;
            // Recomputed before the event, so listeners already see watching turned off.
            updateWatchingState();
            eventsOccurred(_briroto, 4, 2, this);
            return true;
        }
        return false;
    }

    //=== GPersistable =======================================================

    public void encode(GPrimitive primitive, int flags)
    {
        // Null strings are left out. Numbers and flags are always written, with ints widened to
        // long.
        putString(primitive, "id", _id);
        putString(primitive, "code", _code);
        putString(primitive, "msg", _message);
        putString(primitive, "name", _name);
        putString(primitive, "src", _source);
        primitive.put(Helpers.staticString("st"), (long)_state);
        primitive.put(Helpers.staticString("mine"), _mine);
        primitive.put(Helpers.staticString("sa"), _standalone);
        primitive.put(Helpers.staticString("cmp"), _completed);
        primitive.put(Helpers.staticString("stt"), _startTime);
        primitive.put(Helpers.staticString("ext"), _expireTime);
        primitive.put(Helpers.staticString("dur"), (long)_duration);
        primitive.put(Helpers.staticString("nxt"), _next);
        // The destination is written only when it has a location, and its name only for
        // GPlacePrivate places.
        if ((null != _destination) && _destination.hasLocation())
        {
            GPrimitive dest = new Primitive(GPrimitive.OBJECT);
            dest.put(Helpers.staticString("lat"), new Primitive(_destination.getLatitude()));
            dest.put(Helpers.staticString("lng"), new Primitive(_destination.getLongitude()));
            if (_destination instanceof GPlacePrivate)
            {
                putString(dest, "name", ((GPlacePrivate)_destination).getName());
            }
            primitive.put(Helpers.staticString("dest"), dest);
        }
        GPrimitive invites = new Primitive(GPrimitive.ARRAY);
        for (int i = 0; i < _invites.size(); ++i)
        {
            GPrimitive invite = new Primitive(GPrimitive.OBJECT);
            ((GInvitePrivate)_invites.elementAt(i)).encode(invite, flags);
            invites.put(invite);
        }
        primitive.put(Helpers.staticString("invs"), invites);
        GPrimitive track = new Primitive(GPrimitive.OBJECT);
        _track.encode(track, flags);
        primitive.put(Helpers.staticString("trk"), track);
    }

    public void decode(GPrimitive primitive)
    {
        // Keys mirror encode. The library instance, parent, watching flag, properties and partners
        // are not restored.
        _id = primitive.getString(Helpers.staticString("id"));
        _code = primitive.getString(Helpers.staticString("code"));
        _message = primitive.getString(Helpers.staticString("msg"));
        _name = primitive.getString(Helpers.staticString("name"));
        _source = primitive.getString(Helpers.staticString("src"));
        _state = (int)primitive.getLong(Helpers.staticString("st"));
        _mine = primitive.getBool(Helpers.staticString("mine"));
        _standalone = primitive.getBool(Helpers.staticString("sa"));
        _completed = primitive.getBool(Helpers.staticString("cmp"));
        _startTime = primitive.getLong(Helpers.staticString("stt"));
        _expireTime = primitive.getLong(Helpers.staticString("ext"));
        _duration = (int)primitive.getLong(Helpers.staticString("dur"));
        _next = primitive.getLong(Helpers.staticString("nxt"));
        GPrimitive dest = primitive.get(Helpers.staticString("dest"));
        // A missing dest keeps the current destination rather than clearing it.
        if (null != dest)
        {
            _destination = new PlaceImpl(dest.getDouble(Helpers.staticString("lat")),
                    dest.getDouble(Helpers.staticString("lng")), dest.getString(Helpers.staticString("name")));
        }
        // Invites are replaced, not merged. They are decoded as fresh Invite objects with no
        // library link and without telling the parent; setBriroto links them later.
        _invites.removeAllElements();
        GPrimitive invites = primitive.get(Helpers.staticString("invs"));
        for (int i = 0; (null != invites) && (i < invites.size()); ++i)
        {
            Invite invite = new Invite();
            invite.decode(invites.get(i));
            _invites.addElement(invite);
        }
        GPrimitive track = primitive.get(Helpers.staticString("trk"));
        // Without a trk entry, the current track points stay.
        if (null != track)
        {
            _track.decode(track);
        }
    }

    private static void putString(GPrimitive primitive, String key, String value)
    {
        if (null != value)
        {
            primitive.put(Helpers.staticString(key), value);
        }
    }

    //=== GEventSink =========================================================

    public boolean addListener(GEventListener listener)
    {
        // All listener and context handling is delegated to the sink created in the constructor.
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
        // Passes this ticket as the event source, along with the caller's listener type, event
        // bits and parameter.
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

    /**
     * Encoding that makes setProperty and clearProperty also update the partner map.
     */
    private static final String PARTNER_ENCODING = "partner";
    /**
     * Source value that, on an own ticket, makes isSibling true.
     */
    private static final String SOURCE_SIBLING = "sibling";
    private final CommonSink _sink;
    private GBrirotoPrivate _briroto;
    private GTicketParent _parent;
    private String _id;
    private String _code;
    /**
     * The constructor, setActive, merge and updateState assign the STATE_ constants, while
     * setState and decode store any int they get.
     */
    private int _state;
    private boolean _mine;
    private boolean _standalone;
    private boolean _watching;
    private boolean _completed;
    private long _startTime;
    private long _expireTime;
    /**
     * After modify this holds the milliseconds from start to expiry; merge replaces it only with a
     * nonzero value.
     */
    private int _duration;
    private String _message;
    private String _name;
    private GPlace _destination;
    private final LocationBuffer _track;
    private final GVector<GInvite> _invites;
    /**
     * Not final, since setProperties swaps in the caller's table.
     */
    private Hashtable<Long, GPrimitive> _properties;
    private final Hashtable<Long, GPrimitive> _partners;
    private GTravelMode _travelMode;
    private GRegion _xoaRegion;
    private GAppProfile _owner;
    private String _requestCode;
    private GTrack _route;
    private String _source;
    private long _eta;
    private long _etaDistance;
    private long _etaTs;
    /**
     * Cursor sent as next= on view requests; merge advances it only when the incoming value is
     * nonzero.
     */
    private long _next;
}
