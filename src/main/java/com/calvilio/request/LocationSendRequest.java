/*
 * Builds a locationSend request with the to list and a uiId.
 */
package com.calvilio.request;

import java.util.List;

public final class LocationSendRequest extends BaseRequest {
    public LocationSendRequest(List<String> to, String uiId) {
        super("locationSend");
        put("to", to);
        put("uiId", uiId);
    }
}
