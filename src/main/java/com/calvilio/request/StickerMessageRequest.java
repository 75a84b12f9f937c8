/*
 * Builds a stickerMessage action with the sticker id, the alternative text and the list of
 * recipients.
 */
package com.calvilio.request;

import java.util.List;

public final class StickerMessageRequest extends BaseRequest {
    public StickerMessageRequest(String alternativeText, String stickerId, List<String> to) {
        super("stickerMessage");
        put("alternativeText", alternativeText);
        put("stickerId", stickerId);
        put("to", to);
    }

}
