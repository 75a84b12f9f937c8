/*
 * Builds a groupConversationStart request from a group URI and a name. An optional cookie is added
 * by chaining withCookie, which returns the same object.
 */
package com.calvilio.group;

public final class GroupConversationStartRequest extends GroupRequest {

    public GroupConversationStartRequest(String groupUri, String name) {
        super("groupConversationStart");
        put("groupUri", groupUri);
        put("name", name);
    }

    public final GroupConversationStartRequest withCookie(String cookie) {
        put("cookie", cookie);
        return this;
    }
}
