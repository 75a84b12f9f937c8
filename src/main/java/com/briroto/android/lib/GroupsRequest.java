/*
 * Fetches the user's group ids. On an "ok" result it registers a new group for each id the group
 * manager doesn't yet know, then raises a single group-manager event.
 */
package com.briroto.android.lib;

class GroupsRequest extends ApiRequest {
    private GBrirotoPrivate _briroto;
    private GroupsResponse groupsHandler;

    public GroupsRequest(GBrirotoPrivate briroto) {
        _briroto = briroto;
        groupsHandler = new GroupsResponse();
        responseHandler = groupsHandler;
    }

    // GApiEndpoint
    @Override
    public boolean url(StringBuilder builder)
    {
        builder.append("users/self/groups");
        // Returns false because no query was written, so appendUrl opens parameters with '?'.
        return false;
    }

    @Override
    public boolean process()
    {
        boolean processed = false;
        if (groupsHandler.result.equals("ok")) {

            GGroupManagerPrivate groupManager = (GGroupManagerPrivate) _briroto.getGroupManager();
            for (int i = 0, len = groupsHandler.groupIds.size(); i < len; i++) {
                String groupId = groupsHandler.groupIds.elementAt(i);

                GGroupPrivate group = (GGroupPrivate) groupManager.findGroupByGroupId(groupId);
                // Known groups are left as they are; an unknown id gets a new group with state 2,
                // which is added and then viewed.
                if (null == group) {
                    group = new GroupImpl(false);
                    group.setId(groupId);
                    group.setState(2);
                    groupManager.addGroup(group);
                    groupManager.viewGroup(group);
                }
            }

            // Fired once per successful reply, even when no group was added.
            _briroto.getGroupManager().eventsOccurred(_briroto, 9, 32, null);
            processed = true;
        }

        return processed;
    }

    @Override
    public void cancel()
    {
        groupsHandler = new GroupsResponse();
        responseHandler = groupsHandler;
    }
}
