/*
 * Builds a groupClearSplatUpdate request that has no fields beyond its name.
 */
package com.calvilio.group;

public final class GroupClearSplatUpdateRequest extends GroupRequest {

    public GroupClearSplatUpdateRequest() {
        super("groupClearSplatUpdate");
    }

}
