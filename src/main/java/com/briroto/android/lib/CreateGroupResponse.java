package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

/**
 * A group answer that also carries the id the server gave a new group.
 */
class CreateGroupResponse extends GroupResponseHandler
{
    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        if ((2 == depth) && pairName.equals("id"))
        {
            groupId = value.ownString(true);
        }
        return super.primitive(depth, value);
    }

    public String groupId;
}
