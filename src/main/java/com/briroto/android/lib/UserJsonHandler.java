/*
 * Parses a user reply into a new user object in the public user field, plus a group string read at
 * depth 2. Depth-3 pairs set the id, nickname and avatar URL, and any other pairs are ignored. The
 * handler pops itself when the object at its starting depth closes.
 */
package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.GJsonPrimitive;
import com.briroto.android.lib.json.JsonHandlerBasic;

class UserJsonHandler extends JsonHandlerBasic
{
    public UserJsonHandler(GJsonHandlerStack handlerStack, int depth)
    {
        this.handlerStack = handlerStack;
        this.depth = depth;
        user = new UserImpl();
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
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        // Check depth and member variable.
        switch (depth)
        {
            case 2:
            {
                if (pairName.equals("group"))
                {
                    // group stays null if the reply has no group pair at depth 2.
                    group = value.ownString(true);
                }
                break;
            }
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
                    // The cast needs the new user's avatar to be a GImagePrivate so that its URL
                    // can be set.
                    GImagePrivate imagePriv = (GImagePrivate)(user.getAvatar());
                    imagePriv.setUrl(value.ownString(false));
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
        // Nested objects close at other depths and leave this handler active.
        if (depth == this.depth)
        {
            // Pop this parsing state back off.
            handlerStack.popHandler();
        }


        return true;
    }
    private GJsonHandlerStack handlerStack;
    private int depth;
    private String pairName;
    public GUserPrivate user;
    public String group;
}
