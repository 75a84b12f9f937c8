/*
 * Builds a groupCreateNew request from the invite flag and the name. Callers then add optional
 * fields through chained with methods, each of which returns the same object. The constructor is
 * package-private, so code outside the package gets an instance from GroupRequests.createGroup.
 */
package com.calvilio.group;

public final class GroupCreateNewRequest extends GroupRequest {

    GroupCreateNewRequest(boolean allowNonAdminToInvite, String name) {
        super("groupCreateNew");
        put("allowNonAdminToInvite", allowNonAdminToInvite);
        put("name", name);
    }

    public final GroupCreateNewRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }

    public final GroupCreateNewRequest withCustomIcon(String customIcon) {
        put("customIcon", customIcon);
        return this;
    }

    public final GroupCreateNewRequest withDescription(String description) {
        put("description",description);
        return this;
    }

    /**
     * The icon is stored as its decimal text, so 42L becomes the string 42.
     */
    public final GroupCreateNewRequest withIcon(long icon) {
       put("icon", Long.toString(icon));
        return this;
    }

    public final GroupCreateNewRequest withLocalizedName(String name) {
        put("localizedGeneralDiscussionConversationName", name);
        return this;
    }
}
