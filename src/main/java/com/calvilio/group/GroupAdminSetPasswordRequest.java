/*
 * Builds a groupAdminSetPassword request. The password is stored under the key
 * setAdministratorPassword, not under password.
 */
package com.calvilio.group;

public final class GroupAdminSetPasswordRequest extends GroupRequest {

    public GroupAdminSetPasswordRequest(String groupUri, String password) {
        super("groupAdminSetPassword");
        put("groupUri", groupUri);
        put("setAdministratorPassword", password);
    }

}
