/*
 * The users known to the platform, including the self user, with lookup by id or invite code.
 * Tracking can be started or stopped per user under a tracking mode, and getTracking enumerates
 * the users being tracked.
 */
package com.briroto.android.api;

import com.briroto.android.core.GArray;
import java.util.Enumeration;

public interface GUserManager
{
    public GUser getSelf();
    public int getUserTrackingMode();
    public GArray<GUser> getUsers();
    public GUser findUserByUserId(String id);
    public GUser findUserByInviteCode(String code);
    public GTicket findTicketByInviteCode(String code);
    public void setUserTrackingMode(int mode);
    public int startTracking(GUser user);
    public int stopTracking(GUser user);
    public void stopTrackingAll(boolean clearFlags);
    public Enumeration<GUser> getTracking();
    public boolean anyActiveTracked();
}
