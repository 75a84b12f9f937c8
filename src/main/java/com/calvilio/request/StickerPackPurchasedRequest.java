/*
 * Builds a stickerPackPurchased action that carries only the pack id.
 */
package com.calvilio.request;

public final class StickerPackPurchasedRequest extends BaseRequest {
    public StickerPackPurchasedRequest(String id) {
        super("stickerPackPurchased");
        put("id", id);
    }

}
