package com.calvilio.group;

/**
 * Adds a new item to a group list.
 * <p/>
 * The following fields are optional:
 * <ul>
 * <li>assignedToContactUri: URI of the contact this item is assigned to
 * <li>assignedToString: String version of the person this item is assigned to.
 * <li>category: item category
 * <li>dueDate: Due date for this item
 * </ul>
 */
public final class GroupListItemCreateNewRequest extends GroupRequest {

    /**
     * Package-private. Name, priority and status are required here. The optional fields are added
     * only through the setters below.
     */
    GroupListItemCreateNewRequest(String groupListUri, String itemName,
        String priority, String status) {
        super("groupListItemCreateNew");
        putParam("groupListUri", groupListUri);
        putParam("itemName", itemName);
        putParam("priority", priority);
        putParam("status", status);
    }

    /**
     * Each setter returns this, so optional fields can be chained.
     */
    public final GroupListItemCreateNewRequest setAssignedToContact(String assignedToContactUri) {
        putParam("assignedToContactUri", assignedToContactUri);
        return this;
    }

    public final GroupListItemCreateNewRequest setAssignedToString(String assignedToString) {
        putParam("assignedToString", assignedToString);
        return this;
    }

    public final GroupListItemCreateNewRequest setCategory(String category) {
        putParam("category", category);
        return this;
    }

    /**
     * Sent as a decimal string, e.g. 42 becomes "42", not as a number.
     */
    public final GroupListItemCreateNewRequest setDueDate(long dueDate) {
        putParam("dueDate", Long.toString(dueDate));
        return this;
    }

}
