/*
 * Builds a groupAdminRequestByPassword request that carries the group URI and the password the
 * caller supplies.
 */
package com.calvilio.group;

public final class GroupAdminPasswordRequest extends GroupRequest {

    public GroupAdminPasswordRequest(String groupUri, String password) {
        super("groupAdminRequestByPassword");
        put("groupUri", groupUri);
        put("password", password);
    }

}
