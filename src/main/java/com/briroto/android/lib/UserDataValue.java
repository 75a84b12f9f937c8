package com.briroto.android.lib;

import com.briroto.android.api.GDataRow;
import com.briroto.android.core.GPrimitive;

/**
 * One named value a user posted: when, for which ticket (its numeric id) and the value.
 */
class UserDataValue implements GDataRow
{
    public UserDataValue(long time, long ticket, String name, GPrimitive value)
    {
        this.time = time;
        this.ticket = ticket;
        this.name = name;
        this.value = value;
    }

    public final long time;
    public final long ticket;
    public final String name;
    public final GPrimitive value;
}
