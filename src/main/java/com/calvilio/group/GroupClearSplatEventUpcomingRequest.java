/*
 * Builds a groupClearSplatEventUpcoming request that names one upcoming event by its URI, together
 * with the URI of its group.
 */
package com.calvilio.group;

public final class GroupClearSplatEventUpcomingRequest extends GroupRequest {

    public GroupClearSplatEventUpcomingRequest(String eventUpcomingUri, String groupUri) {
        super("groupClearSplatEventUpcoming");
        put("eventUpcomingUri", eventUpcomingUri);
        put("groupUri", groupUri);
    }
}
