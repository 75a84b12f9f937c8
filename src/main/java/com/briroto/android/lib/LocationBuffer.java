/*
 * Keeps a track as a time-ordered list of fixes, plus a second list of the fixes taken in through
 * add that are still to be handed on, a running distance in whole meters and a source code. add is
 * the checked entry point: it refuses stale or non-increasing fixes and updates both the distance
 * and the new list. addCore fills the list with no checks and leaves the distance alone, and
 * calculateDistance can rebuild the distance from the list. trim drops the oldest fixes from both
 * lists, and encode and decode store the fixes, distance and source in a GPrimitive object.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTrack;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GLinkedList;
import com.briroto.android.hal.Helpers;

import java.util.Iterator;

/**
 * A track: locations in time order, the ones not yet handed on (new locations), the distance
 * covered and where the points came from.
 */
class LocationBuffer implements GTrackPrivate
{
    public int length()
    {
        return _locations.size();
    }

    public void setLocations(GLinkedList<GLocation> locations)
    {
        // null is replaced by an empty list, so the other methods never test _locations for null.
        _locations = (null != locations) ? locations : new GLinkedList<GLocation>();
    }

    public GLinkedList<GLocation> getLocationsRaw()
    {
        return _locations;
    }

    public GLinkedList<GLocation> getNewLocationsRaw()
    {
        return _newLocations;
    }

    public void setNewLocations(GLinkedList<GLocation> newLocations)
    {
        _newLocations = (null != newLocations) ? newLocations : new GLinkedList<GLocation>();
    }

    /**
     * Appends without any check; used while parsing and buffering.
     */
    public void addCore(GLocation location)
    {
        _locations.addLast(location);
    }

    /**
     * Adds a location newer than the last one; locations older than expiration are refused.
     */
    public boolean add(GLocation location, long expiration)
    {
        // A fix is refused when it is more than MAX_AGE (48 h) older than expiration. Example:
        // with expiration at 100 h in ms, a fix at 51 h is refused and one at 52 h is accepted.
        if ((null == location) || (location.getTime() < expiration - MAX_AGE))
        {
            return false;
        }
        // Equal timestamps are refused too, so times stay strictly increasing; merging the same
        // track twice therefore adds nothing.
        if (!_locations.isEmpty() && (_locations.getLast().getTime() >= location.getTime()))
        {
            return false;
        }
        if (!_locations.isEmpty())
        {
            // Each step is truncated to whole meters before it is summed, so many short steps can
            // add up to less than the true length.
            _distance += (int)_locations.getLast().distanceTo(location);
        }
        _locations.addLast(location);
        // The same object goes into both lists; trim later passes that same object to remove it
        // from the new list.
        _newLocations.addLast(location);
        return true;
    }

    /**
     * Takes the points of the other track that are newer than this track's last point.
     */
    public void merge(GTrack track, long expiration)
    {
        // Tracks of other implementations are skipped, because their raw list cannot be reached.
        if (!(track instanceof GTrackPrivate))
        {
            return;
        }
        Iterator<GLocation> it = ((GTrackPrivate)track).getLocationsRaw().iterator();
        while (it.hasNext())
        {
            // Every point goes through add, so expired, older or duplicate points are skipped, and
            // the points taken in also become new locations.
            add(it.next(), expiration);
        }
    }

    public boolean trim(long ctime, boolean history)
    {
        // Uses the default 48-hour window.
        return trim(ctime, history, MAX_AGE);
    }

    /**
     * Drops points older than maxhist before ctime; history tracks keep at least their last
     * point. True if any point was dropped.
     */
    public boolean trim(long ctime, boolean history, long maxhist)
    {
        boolean trimmed = false;
        // Only the front is tested: because the list is time-ordered, the loop stops at the first
        // point that is young enough.
        while (!_locations.isEmpty() && (_locations.getFirst().getTime() < ctime - maxhist))
        {
            // A history track keeps its last point even when it has expired. Example: with ctime
            // at 50 h and maxhist at 48 h, points at 1 h and 1.5 h leave only the 1.5 h point.
            if (history && (1 == _locations.size()))
            {
                break;
            }
            // A dropped point also leaves the new list, so points not yet handed on are lost once
            // they expire.
            _newLocations.remove(_locations.removeFirst());
            trimmed = true;
        }
        return trimmed;
    }

    public void calculateDistance()
    {
        // Sums the truncated distances of consecutive pairs; an empty track or a track of one
        // point gives 0.
        int distance = 0;
        GLocation previous = null;
        Iterator<GLocation> it = _locations.iterator();
        while (it.hasNext())
        {
            GLocation location = it.next();
            if (null != previous)
            {
                distance += (int)previous.distanceTo(location);
            }
            previous = location;
        }
        _distance = distance;
    }

    public void setDistance(int distance)
    {
        _distance = distance;
    }

    public int getDistance()
    {
        return _distance;
    }

    public void setSource(int source)
    {
        _source = source;
    }

    public int getSource()
    {
        return _source;
    }

    public void encode(GPrimitive primitive, int flags)
    {
        // Each point is written as its own object through the GLocationPrivate cast, so every
        // element of _locations must implement that interface.
        GPrimitive points = new Primitive(GPrimitive.ARRAY);
        Iterator<GLocation> it = _locations.iterator();
        while (it.hasNext())
        {
            GPrimitive point = new Primitive(GPrimitive.OBJECT);
            ((GLocationPrivate)it.next()).encode(point, flags);
            points.put(point);
        }
        primitive.put(Helpers.staticString("pts"), points);
        primitive.put(Helpers.staticString("dist"), (long)_distance);
        primitive.put(Helpers.staticString("src"), (long)_source);
    }

    public void decode(GPrimitive primitive)
    {
        // decode replaces only the point list and leaves _newLocations as it was; the distance is
        // read from "dist" rather than recomputed.
        _locations = new GLinkedList<GLocation>();
        GPrimitive points = primitive.get(Helpers.staticString("pts"));
        // A missing "pts" array gives an empty track.
        int count = (null != points) ? points.size() : 0;
        for (int i = 0; i < count; ++i)
        {
            Location location = new Location();
            location.decode(points.get(i));
            _locations.addLast(location);
        }
        _distance = (int)primitive.getLong(Helpers.staticString("dist"));
        _source = (int)primitive.getLong(Helpers.staticString("src"));
    }

    /**
     * Points are kept for 48 hours.
     */
    private static final long MAX_AGE = 48L * 60 * 60 * 1000;
    private GLinkedList<GLocation> _locations = new GLinkedList<GLocation>();
    private GLinkedList<GLocation> _newLocations = new GLinkedList<GLocation>();
    private int _distance;
    private int _source;
}
