/*
 * A mutable, persistable track. It holds a linked list of locations and a separate list of new
 * locations. add and merge take an expiration, and trim takes a current time and a history flag,
 * with an optional maximum history.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTrack;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPersistable;
import com.briroto.android.hal.GLinkedList;

/**
 * Track interface updates.
 */
public interface GTrackPrivate extends GTrack, GPersistable
{
    public void setLocations(GLinkedList<GLocation> locations);
    public GLinkedList<GLocation> getLocationsRaw();
    public GLinkedList<GLocation> getNewLocationsRaw();
    public void addCore(GLocation location);
    /**
     * Unlike addCore, this takes an expiration and returns a boolean.
     */
    public boolean add(GLocation location, long expiration);
    public void merge(GTrack track, long expiration);
    public boolean trim(long ctime, boolean history);
    /**
     * This overload adds a long maximum history bound.
     */
    public boolean trim(long ctime, boolean history, long maxhist);
    /**
     * Distance can be calculated from the locations or set directly as an int.
     */
    public void calculateDistance();
    public void setNewLocations(GLinkedList<GLocation> newLocations);
    public void setDistance(int distance);
    public void setSource(int source);
    public int getSource();
}
