/*
 * Extends the status handler to also read id, start_time and end_time found at depth 2 of the
 * reply. Missing fields keep their defaults, a null id and zero times, which TicketCreateEndpoint
 * treats as absent.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

/**
 * Answer of users/self/create_ticket: the new ticket's id and its start and end times.
 */
class TicketCreateResponse extends StatusResponseHandler
{
    @Override
    public boolean primitive(int depth, GJsonPrimitive primitive)
    {
        if (2 == depth)
        {
            if (pairName.equals("id"))
            {
                id = primitive.ownString(true);
            }
            else if (pairName.equals("start_time"))
            {
                startTime = primitive.getLong();
            }
            else if (pairName.equals("end_time"))
            {
                endTime = primitive.getLong();
            }
        }
        // Every primitive still goes to the status handler, so the result is parsed alongside
        // these fields.
        return super.primitive(depth, primitive);
    }

    public String id;
    public long startTime;
    public long endTime;
}
