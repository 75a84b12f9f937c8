/*
 * Walks the Briroto object, five of its managers, every history ticket, every user and each user's
 * tickets. It collects each one that is a GEventSink and has the given listener registered. The
 * result keeps the order of that walk. A sink reached twice, such as a ticket found both in
 * history and under a user, is added only once.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.GVector;

/**
 * Finds the sinks of a Briroto object (itself, its managers, users and tickets) that a listener
 * is registered with.
 */
class SinkFinder
{
    public static GArray<GEventSink> find(GBrirotoPrivate briroto, GEventListener listener)
    {
        GVector<GEventSink> sinks = new GVector<GEventSink>();
        check(sinks, briroto, listener);
        check(sinks, briroto.getBatteryManager(), listener);
        check(sinks, briroto.getNetworkManager(), listener);
        check(sinks, briroto.getFavoritesManager(), listener);
        check(sinks, briroto.getSearchEngine(), listener);
        check(sinks, briroto.getNotificationCenter(), listener);
        // The history manager and the user manager themselves are not checked, only the tickets
        // and users they return.
        GArray<GTicket> tickets = briroto.getHistoryManager().getTickets();
        for (int i = 0; i < tickets.length(); ++i)
        {
            check(sinks, tickets.at(i), listener);
        }
        GArray<GUser> users = briroto.getUserManager().getUsers();
        for (int i = 0; i < users.length(); ++i)
        {
            GUser user = users.at(i);
            check(sinks, user, listener);
            GArray<GTicket> userTickets = user.getTickets();
            for (int j = 0; j < userTickets.length(); ++j)
            {
                check(sinks, userTickets.at(j), listener);
            }
        }
        return sinks;
    }

    private static void check(GVector<GEventSink> sinks, Object candidate, GEventListener listener)
    {
        // Objects that are not sinks are skipped. The contains test stops a sink found on a second
        // path from being checked or added again.
        if (!(candidate instanceof GEventSink) || sinks.contains(candidate))
        {
            return;
        }
        GEventSink sink = (GEventSink)candidate;
        GArray<GEventListener> listeners = sink.getListeners();
        for (int i = 0; i < listeners.length(); ++i)
        {
            // Compares by identity, so a different listener object that would be equal by equals
            // does not match.
            if (listeners.at(i) == listener)
            {
                sinks.addElement(sink);
                return;
            }
        }
    }
}
