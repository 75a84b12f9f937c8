/*
 * Parses the recipients array of a ticket reply into invites for the parent handler. Each object
 * at depth 4 starts a new Invite, which is filled from its id, type, name and address pairs. When
 * the object closes, an invite with a type goes into the parent's ticket through addInviteCore,
 * and one without a type is queued in parent.invites. The handler pops itself when the array at
 * its starting depth ends.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.GJsonPrimitive;
import com.briroto.android.lib.json.JsonHandlerBasic;

class RecipientsJsonHandler extends JsonHandlerBasic
{
    public RecipientsJsonHandler(GJsonHandlerStack handlerStack, int depth, TicketResponseHandler parent)
    {
        this.handlerStack = handlerStack;
        this.depth = depth;
        this.parent = parent;
    }

    @Override
    public boolean startPair(int depth, String name)
    {
        // Remember the pair name.
        pairName = name;

        return true;
    }

    @Override
    public boolean startObject(int depth)
    {
        if (depth == 4)
        {
            invite = new Invite();
            // hasType is reset with each new invite, so one recipient's type cannot mark the next.
            hasType = false;
        }

        return true;
    }

    @Override
    public boolean endObject(int depth)
    {
        if (4 == depth)
        {
            if (hasType)
            {
                parent.ticket.addInviteCore(invite);
            }
            else
            {
                parent.invites.addElement(invite);
            }
            // The finished invite is handed off and dropped here, and the next object start
            // creates a new one.
            invite = null;
        }

        return true;
    }

    @Override
    public boolean endArray(int depth)
    {
        if (depth == this.depth)
        {
            // Pop this parsing state back off.
            handlerStack.popHandler();
        }

        return true;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        if (4 == depth)
        {
            if (pairName.equals("id"))
            {
                // The numeric id is stored as the invite code in string form.
                long id = value.getLong();
                invite.setCode(Helpers.toString(id));
            }
            else if (pairName.equals("type"))
            {
                String type = value.getString(true);
                invite.setType(Invite.typeStringToEnum(type));
                hasType = true;
            }
            else if (pairName.equals("name"))
            {
                invite.setName(value.ownString(false));
            }
            else if (pairName.equals("address"))
            {
                invite.setAddress(value.ownString(false));
            }
        }

        return true;
    }

    private GJsonHandlerStack handlerStack;
    private int depth;
    private String pairName;
    private GInvitePrivate invite;
    private boolean hasType;
    private TicketResponseHandler parent;
}
