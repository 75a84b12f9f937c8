/*
 * Builds a groupClearSplatListItem request that names one item by id inside the list given by its
 * URI.
 */
package com.calvilio.group;

public final class GroupClearSplatListItemRequest extends GroupRequest {

    public GroupClearSplatListItemRequest(String itemId, String listUri) {
        super("groupClearSplatListItem");
        put("itemId", itemId);
        put("listUri", listUri);
    }
}
