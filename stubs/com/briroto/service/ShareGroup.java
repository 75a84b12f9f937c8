// Part of the stand-in location-sharing server (see LocationShareService): one group with its
// members (user id and the invite code of the member's ticket).
package com.briroto.service;

import java.util.LinkedHashMap;
import java.util.Map;

final class ShareGroup {
    final String id;
    String name;
    final boolean isPublic;
    long events;
    /** invite code of each member's ticket (may be empty), by user id */
    final Map<String, String> members = new LinkedHashMap<String, String>();

    ShareGroup(String id, String name, boolean isPublic) {
        this.id = id;
        this.name = name;
        this.isPublic = isPublic;
    }
}
