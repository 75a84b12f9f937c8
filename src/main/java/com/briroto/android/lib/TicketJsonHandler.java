/*
 * Parses one ticket object into a new user and a new ticket, both held in public fields. Depth-3
 * pairs set the user's id, nickname and avatar URL and the ticket's duration, end time and
 * message. Each depth-4 object is either a destination place or a recipient invite, decided by the
 * pair name that opened it. Its fields are collected in shared temporaries and applied when the
 * object closes. The handler pops itself when the object at its own depth ends.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.GJsonPrimitive;
import com.briroto.android.lib.json.JsonHandlerBasic;

class TicketJsonHandler extends JsonHandlerBasic
{
    public TicketJsonHandler(GJsonHandlerStack handlerStack, int depth)
    {
        this.handlerStack = handlerStack;
        this.depth = depth;
        user = new UserImpl();
        ticket = new TicketImpl(false);
        isDestination = false;
        isRecipient = false;
        // Coordinates start as NaN, so a destination without lat or lng gets NaN for the missing
        // one.
        latitude = Double.NaN;
        longitude = Double.NaN;
    }

    @Override
    public boolean startPair(int depth, String name)
    {
        // Remember the pair name.
        pairName = name;

        return true;
    }

    @Override
    public boolean endPair(int depth)
    {
        return true;
    }

    @Override
    public boolean startObject(int depth)
    {
        if (4 == depth)
        {
            // Only _name is reset for each object; latitude, longitude, inviteType and address
            // keep the last values read.
            _name = null;
            // Any other pair name leaves both flags unchanged, so endObject treats the object like
            // the previous kind, or ignores it if none came before.
            if (pairName.equals("destination"))
            {
                isDestination = true;
                isRecipient = false;
            }
            else if (pairName.equals("recipient"))
            {
                isDestination = false;
                isRecipient = true;
            }
        }

        return true;
    }

    @Override
    public boolean endObject(int depth)
    {
        if (4 == depth)
        {
            if (isDestination)
            {
                ticket.setDestination(new PlaceImpl(latitude, longitude, _name));
            }
            else if (isRecipient)
            {
                // The recipient's type string becomes an enum, and the invite is built from the
                // collected name and address.
                int typeEnum = Invite.typeStringToEnum(inviteType);
                GInvitePrivate invite = new Invite(typeEnum, _name, address);
                ticket.addInvite(invite);
            }
        }
        else if (depth == this.depth)
        {
            // Pop this parsing state back off.
            handlerStack.popHandler();
        }


        return true;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        // Check depth and member variable.
        switch (depth)
        {
            case 3:
            {
                // Parse and save user attributes as appropriate.
                if (pairName.equals("id"))
                {
                    user.setId(value.ownString(true));
                }
                else if (pairName.equals("name"))
                {
                    user.setNicknameCore(value.ownString(false));
                }
                else if (pairName.equals("avatar"))
                {
                    // The cast needs the user's avatar to be a GImagePrivate so that its URL can
                    // be set.
                    GImagePrivate imagePriv = (GImagePrivate)(user.getAvatar());
                    imagePriv.setUrl(value.ownString(false));
                }
                // Parse and save ticket attributes as appropriate.
                else if (pairName.equals("duration"))
                {
                    // The long is narrowed to int, so a duration outside the int range wraps
                    // around.
                    ticket.setDuration((int)value.getLong());
                }
                else if (pairName.equals("end_time"))
                {
                    ticket.setExpireTime(value.getLong(), true);
                }
                else if (pairName.equals("message"))
                {
                    ticket.setMessage(value.ownString(false));
                }
                break;
            }
            case 4:
            {
                // Parse and save place attributes as appropriate.
                if (pairName.equals("name"))
                {
                    _name = value.ownString(false);
                }
                else if (pairName.equals("lat"))
                {
                    latitude = value.getDouble();
                }
                else if (pairName.equals("lng"))
                {
                    longitude = value.getDouble();
                }
                // Parse and save invite attributes as appropriate.
                else if (pairName.equals("type"))
                {
                    // type and address are only stored here; they are used when the recipient
                    // object closes.
                    inviteType = value.ownString(true);
                }
                else if (pairName.equals("address"))
                {
                    address = value.ownString(false);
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
    private GJsonHandlerStack handlerStack;
    private int depth;
    private String pairName;
    private String _name;
    private double latitude;
    private double longitude;
    private String inviteType;
    private String address;
    private boolean isDestination;
    private boolean isRecipient;
    /**
     * These are the public results, created in the constructor and filled in as parsing goes.
     */
    public GUserPrivate user;
    public GTicketPrivate ticket;
}
