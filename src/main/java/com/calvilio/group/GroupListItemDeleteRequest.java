package com.calvilio.group;

/**
 * Deletes an item from a group list.
 * <p/>
 * The following optional parameter is supported:
 * <ul>
 * <li>removeDeletedItem
 * </ul>
 */
public final class GroupListItemDeleteRequest extends GroupRequest {

    GroupListItemDeleteRequest(String groupListUri, String itemId) {
        super("groupListItemDelete");
        putParam("groupListUri", groupListUri);
        putParam("itemId", itemId);
    }

    /**
     * Passed as a boxed Boolean, unlike dueDate in the item requests, which is sent as a string.
     */
    public final GroupListItemDeleteRequest setRemoveDeletedItem(boolean removeDeletedItem) {
        putParam("removeDeletedItem", Boolean.valueOf(removeDeletedItem));
        return this;
    }

}
