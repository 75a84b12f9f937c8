package com.calvilio.group;

/**
 * Starts a new group list in a particular group.
 */
public final class GroupListStartNewRequest extends GroupRequest {

    /**
     * Creates the list inside the given group under the given name.
     */
    public GroupListStartNewRequest(String groupUri, String name) {
        super("groupListStartNew");
        putParam("groupUri", groupUri);
        putParam("name", name);
    }

}
