/*
 * Read-only view of an invite: its type, name, address, url, creation and last-view times, and
 * viewer count.
 */
package com.briroto.android.lite;

import com.briroto.android.core.GCommon;

public interface GInviteLite extends GCommon
{
    public int getType();
    public String getName();
    public String getAddress();
    public String getUrl();
    public long getCreatedTime();
    public long getLastViewTime();
    public int getViewers();
}
