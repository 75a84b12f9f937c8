package com.calvilio.group;

/**
 * Edits a group list item.
 * <p/>
 * The following fields are optional:
 * <ul>
 * <li>assignedToContactUri: URI of the contact this item is assigned to
 * <li>assignedToString: String version of the person this item is assigned to.
 * <li>category: item category
 * <li>dueDate: Due date for this item
 * <li>itemName: Name of this item
 * <li>priority: the item priority
 * <li>status: Item status
 * </ul>
 */
public final class GroupListItemEditRequest extends GroupRequest {

    /**
     * Package-private. Only the list URI and item id are required. Any field whose setter is not
     * called is never put into the parameters.
     */
    GroupListItemEditRequest(String groupListUri, String itemId) {
        super("groupListItemEdit");
        putParam("groupListUri", groupListUri);
        putParam("itemId", itemId);
    }

    /**
     * Setters return this, so several edits can be chained in one expression.
     */
    public final GroupListItemEditRequest setAssignedToContact(String assignedToContactUri) {
        putParam("assignedToContactUri", assignedToContactUri);
        return this;
    }

    public final GroupListItemEditRequest setAssignedToString(String assignedToString) {
        putParam("assignedToString", assignedToString);
        return this;
    }

    public final GroupListItemEditRequest setCategory(String category) {
        putParam("category", category);
        return this;
    }

    /**
     * Sent as a decimal string, e.g. 42 becomes "42", not as a number.
     */
    public final GroupListItemEditRequest setDueDate(long dueDate) {
        putParam("dueDate", Long.toString(dueDate));
        return this;
    }

    public final GroupListItemEditRequest setItemName(String itemName) {
        putParam("itemName", itemName);
        return this;
    }

    public final GroupListItemEditRequest setPriority(String priority) {
        putParam("priority", priority);
        return this;
    }

    public final GroupListItemEditRequest setStatus(String status) {
        putParam("status", status);
        return this;
    }

}
