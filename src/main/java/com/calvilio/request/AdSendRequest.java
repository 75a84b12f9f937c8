/*
 * Packs an adSend request's adId, text and to list into the request through put.
 */
package com.calvilio.request;

import java.util.List;

public final class AdSendRequest extends BaseRequest {
    public AdSendRequest(String adId, String text, List<String> to) {
        super("adSend");
        put("adId", adId);
        put("text", text);
        put("to", to);
    }
}
