/*
 * A group with an id, a state and its GGroupMember list.
 */
package com.briroto.android.api;

import com.briroto.android.core.GArray;

public interface GGroup
{
    public String getId();
    public int getState();
    public GArray<GGroupMember> getMembers();
}
