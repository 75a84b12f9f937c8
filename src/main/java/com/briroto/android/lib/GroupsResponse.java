/*
 * Collects the groups reply as it is parsed: the result, time and error strings matched by pair
 * name, plus every primitive reported with type 3 as a group id.
 */
package com.briroto.android.lib;

import com.briroto.android.hal.GVector;
import com.briroto.android.lib.json.GJsonPrimitive;

class GroupsResponse extends ResponseHandlerBase {
    public GVector<String> groupIds;

    public GroupsResponse() {
        groupIds = new GVector<>();
    }

    // GJsonHandler
    @Override
    public boolean primitive(int type, GJsonPrimitive primitive)
    {
        switch (type) {
            case 1: {
                if (pairName.equals("result")) {
                    result = primitive.ownString(true);
                }
                break;
            }
            case 2: {
                if (pairName.equals("time")) {
                    _time = primitive.getLong();
                }
                else if (pairName.equals("error")) {
                    errorCode = primitive.ownString(true);
                }
                else if (pairName.equals("error_detail")) {
                    errorDetail = primitive.ownString(true);
                }
                break;
            }
            case 3: {
                // Any type 3 primitive is taken regardless of pair name and kept in arrival order,
                // duplicates included.
                groupIds.addElement(primitive.ownString(true));
                break;
            }
        }
        return true;
    }

    // GObjectHandler
    @Override
    public boolean endObject(int object)
    {
        if (object == 1) {
            // Ending object 1 hands parsing back to the previous handler on the stack set by
            // getHandler.
            handlerStack.popHandler();
        }
        return true;
    }
}
