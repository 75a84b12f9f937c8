/*
 * Writable, persistable view of a group used inside the library and implemented by GroupImpl,
 * which adds event-sink behavior.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GGroup;
import com.briroto.android.core.GPersistable;
import com.briroto.android.hal.GVector;

public interface GGroupPrivate extends GGroup, GEventSink, GPersistable
{
    public void setBriroto(GBrirotoPrivate briroto);
    public GBrirotoPrivate getBriroto();
    public void setId(String id);
    public void setName(String name);
    public String getName();
    public void setState(int state);
    public String getCode();
    public boolean isPublic();
    /**
     * The events cursor that GroupEventsRequest sends as next=, and that GroupImpl hands to
     * members' setTicket when merging.
     */
    public void setEventsNext(long next);
    public long getEventsNext();
    public void addMember(GGroupMemberPrivate member);
    public void removeMember(GGroupMemberPrivate member);
    public void clearMembers();
    public void mergeMember(GGroupMemberPrivate member, GGroupMemberPrivate update);
    public void mergeMembers(GVector<GGroupMemberPrivate> members);
    /**
     * Called with the current tracking count; GroupImpl acts only when the count reaches 1 (start)
     * or 0 (stop).
     */
    public void startTracking(int count);
    public void stopTracking(int count);
}
