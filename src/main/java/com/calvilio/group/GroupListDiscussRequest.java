package com.calvilio.group;

/**
 * Starts a discussion about a group list with a message.
 */
public final class GroupListDiscussRequest extends GroupRequest {

    /**
     * Both the list URI and the message text are sent as parameters.
     */
    public GroupListDiscussRequest(String groupListUri, String message) {
        super("groupListDiscuss");
        putParam("groupListUri", groupListUri);
        putParam("message", message);
    }

}
