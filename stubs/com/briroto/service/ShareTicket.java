// Part of the stand-in location-sharing server (see LocationShareService): one ticket (a location
// share) as the server keeps it.
package com.briroto.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShareTicket {
    final String id;
    final ShareAccount owner;
    long startTime;
    long endTime;
    long duration;
    String message;
    Double destLat;
    Double destLng;
    String destName;
    long updated;
    /** a request asks the invitee to share back; it has no location of its own */
    boolean request;
    final List<String> inviteCodes = new ArrayList<String>();
    /** rows {"t", "n", "e", "v"} added through append_data */
    final List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

    ShareTicket(String id, ShareAccount owner) {
        this.id = id;
        this.owner = owner;
    }
}
