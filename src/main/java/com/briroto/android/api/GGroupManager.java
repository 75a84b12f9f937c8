/*
 * An event sink over groups: lookup by name or id, creation, and pending requests that are
 * accepted or discarded. Tracking can be started or stopped per group or for all groups at once.
 */
package com.briroto.android.api;

import com.briroto.android.core.GArray;

import java.util.Enumeration;

public interface GGroupManager extends GEventSink
{
    public GGroup viewGroup(String groupName);
    public GGroup createGroup(String name);
    public GArray<GGroup> getGroups();
    public GArray<GGroup> getPendingGroups();
    public GGroup findGroupByGroupId(String groupId);
    public boolean acceptRequest(GGroup group);
    public boolean discardRequest(GGroup group);
    public boolean anyActive();
    /**
     * startTracking and stopTracking return an int result, unlike the boolean request calls.
     */
    public int startTracking(GGroup group);
    public int stopTracking(GGroup group);
    public void startTrackingAll();
    public void stopTrackingAll(boolean destroy);
    public boolean anyActiveTracked();
    /**
     * Enumerates the groups currently being tracked.
     */
    public Enumeration<GGroup> getTracking();
}
