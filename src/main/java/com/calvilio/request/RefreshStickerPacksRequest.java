/*
 * Package-private refreshStickerPacks request that passes the given list of JSONObject entries
 * under stickerPacks.
 */
package com.calvilio.request;

import java.util.List;

import org.json.JSONObject;

public final class RefreshStickerPacksRequest extends BaseRequest {
    RefreshStickerPacksRequest(List<JSONObject> stickerPacks) {
        super("refreshStickerPacks");
        put("stickerPacks", stickerPacks);
    }
}
