/*
 * Internal user contract that adds mutation, persistence and ticket ownership to the public user
 * type. It has setters for id, self flag, location and nickname, with a separate nickname-synced
 * flag, and merges another user in with a master instance. It also adds and removes tickets, pairs
 * add and remove reference calls, and posts messages, reporting the outcome as a boolean.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GUser;
import com.briroto.android.core.GLocation;
import com.briroto.android.core.GPersistable;
import com.briroto.android.core.GPrimitive;

public interface GUserPrivate extends GUser, GPersistable, GTicketParent
{
    public abstract void merge(GUserPrivate user, GBrirotoPrivate master);

    public abstract void setBriroto(GBrirotoPrivate briroto);
    public abstract GBrirotoPrivate getBriroto();

    public abstract void setId(String id);
    public abstract void setSelf(boolean self);
    public abstract void setLocation(GLocation location);

    public abstract void setNicknameSynced(boolean synced);
    public abstract boolean isNicknameSynced();

    public abstract void setNicknameCore(String nickname);

    public abstract void addTicket(GTicketPrivate ticket);
    public abstract void removeTicket(GTicketPrivate ticket);

    public abstract void addReference();
    public abstract void removeReference();

    public abstract boolean postMessage(long timestamp, String message, GPrimitive avatars);
}
