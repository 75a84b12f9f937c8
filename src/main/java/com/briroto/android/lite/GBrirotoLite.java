/*
 * Declares a reduced facade: lifecycle and activity, sync state and server time, the user's
 * nickname and avatar, feature switches, ticket sending and listing, and listener management.
 */
package com.briroto.android.lite;

import com.briroto.android.core.GArray;
import com.briroto.android.core.GCommon;
import com.briroto.android.core.GDrawable;

/**
 * Reduced platform interface over a full GBriroto.
 */
public interface GBrirotoLite extends GCommon
{
    public void start();
    public void stop();
    public void setActive(boolean active);
    public boolean isSynced();
    public long getTime();
    public String getApiVersion();

    public void setNickname(String nickname);
    public String getNickname();
    public void setAvatar(GDrawable drawable);
    public void setAvatar(String url, int size);
    public GDrawable getAvatar();
    public int isAvatarSet();

    public void enableIntroScreen(boolean enabled);
    public boolean isIntroScreenEnabled();
    public void allowSpeedSharing(boolean allow);
    public boolean isSharingSpeed();
    public void setRestoreHistory(boolean enable);
    public boolean isHistoryRestored();

    public boolean sendTicket(GTicketLite ticket, int mode);
    public GArray<GTicketLite> getTickets();

    public boolean addListener(GListenerLite listener);
    public boolean removeListener(GListenerLite listener);
    public GArray<GListenerLite> getListeners();
    /**
     * Has the same signature as GListenerLite.eventsOccurred, so an implementation can pass events
     * to its listeners unchanged.
     */
    public void eventsOccurred(GBrirotoLite briroto, int flags, Object object0, Object object1);

    public void showAbout();
}
