/*
 * Builds a groupListItemRestore request that names the item by its itemId within the list given by
 * groupListUri.
 */
package com.calvilio.group;

/**
 * Restores a deleted group list item.
 */
public final class GroupListItemRestoreRequest extends GroupRequest {

    public GroupListItemRestoreRequest(String groupListUri, String itemId) {
        super("groupListItemRestore");
        putParam("groupListUri", groupListUri);
        putParam("itemId", itemId);
    }

}
