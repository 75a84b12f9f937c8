/*
 * Builds a groupClearSplatGroup request. Its constructor is package-private, so code outside the
 * package uses GroupRequests.clearSplatGroup.
 */
package com.calvilio.group;

public final class GroupClearSplatGroupRequest extends GroupRequest {

    GroupClearSplatGroupRequest(String groupUri, String splat) {
        super("groupClearSplatGroup");
        put("groupUri", groupUri);
        put("splat", splat);
    }
}
