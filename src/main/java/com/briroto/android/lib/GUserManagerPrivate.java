/*
 * Extends the public user manager with the operations the library itself drives. These cover a
 * start, stop and save lifecycle that is seeded with cached user data, and setting the local
 * user's id and location. They also cover switching activity on and off, resolving, modifying and
 * refreshing users, bookkeeping for the cache, standalone users and the ticket-to-invite index,
 * and posting messages and order-change notices.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTicket;
import com.briroto.android.api.GUser;
import com.briroto.android.api.GUserManager;
import com.briroto.android.api.GUserTicket;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPrimitive;

public interface GUserManagerPrivate extends GUserManager
{
    public abstract void start(GBrirotoPrivate ctx, GPrimitive cachedUsers);
    public abstract void stop();
    public abstract void save();

    public abstract void setSelfUserId(String id, boolean resolveSelf);
    /**
     * Two separate flags record whether the location is valid and whether it came from the server.
     */
    public abstract void setSelfLocation(GLocation location, boolean valid, boolean fromServer);

    public abstract void setActive(boolean active);

    public abstract GTicket viewTicket(GUserTicket invite);

    public abstract GUserPrivate resolveUser(GUserPrivate user);
    public abstract void modifyUser(GUserPrivate user);
    public abstract void refreshUser(GUserPrivate user);

    public abstract GUserPrivate extractFromCache(String id, boolean self);
    public abstract void addStandaloneUser(GUserPrivate user);
    public abstract void removeStandaloneUser(GUserPrivate user);
    /**
     * Index entries are added for a user and ticket pair but are removed by ticket alone.
     */
    public abstract void addTicketToInviteIndex(GUser user, GTicket ticket);
    public abstract void removeTicketFromInviteIndex(GTicket ticket);

    public abstract void addUser(GUserPrivate user);
    public abstract void removeUser(GUserPrivate user);

    public abstract void postMessage(String id, long timestamp, String msg, GPrimitive avatar);
    public abstract void orderChanged();
}
