/*
 * Parses the server's reply to an invite request into public fields that InviteRequest.process
 * reads. The result comes from depth 1, and the invite's id, status, URL, text, times and error
 * details come from depth 2. Other pairs and depths are ignored, and the handler pops itself when
 * the outer object closes.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonPrimitive;

class InviteResponse extends ResponseHandlerBase
{
    public InviteResponse()
    {
        // These defaults stand when the reply omits created or status: a time of 0 and a state of
        // 4.
        createdTime = 0;
        state = 4;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        switch (depth)
        {
            case 1:
            {
                // Copy the result.
                if (pairName.equals("result"))
                {
                    result = value.ownString(true);
                }
                break;
            }
            case 2:
            {
                // Copy the invite attributes and error details.
                if (pairName.equals("id"))
                {
                    // The id passes through TicketCode.cleanupInviteCode before it becomes the
                    // code.
                    code = TicketCode.cleanupInviteCode(value.ownString(true));
                }
                else if (pairName.equals("status"))
                {
                    // The status string is mapped to the state enum, which a server send applies
                    // to the invite.
                    state = Invite.stateStringToEnum(value.getString(true));
                }
                else if (pairName.equals("url"))
                {
                    url = value.ownString(true);
                }
                else if (pairName.equals("text"))
                {
                    text = value.ownString(true);
                }
                else if (pairName.equals("created"))
                {
                    createdTime = value.getLong();
                }
                else if (pairName.equals("time"))
                {
                    // time fills the inherited _time field, not createdTime.
                    _time = value.getLong();
                }
                else if (pairName.equals("error"))
                {
                    errorCode = value.ownString(true);
                }
                else if (pairName.equals("error_detail"))
                {
                    errorDetail = value.ownString(true);
                }
                break;
            }
            default:
            {
                break;
            }
        }

        return true;
    }

    @Override
    public boolean endObject(int depth)
    {
        if (1 == depth)
        {
            // Pop this parsing state back off.
            handlerStack.popHandler();
        }

        return true;
    }

    public String code;
    public String url;
    public String text;
    public long createdTime;
    public int state;
}
