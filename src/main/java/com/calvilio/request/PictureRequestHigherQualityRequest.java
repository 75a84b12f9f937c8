/*
 * Builds a pictureRequestHigherQuality request whose only field is id.
 */
package com.calvilio.request;

public final class PictureRequestHigherQualityRequest extends BaseRequest {
    public PictureRequestHigherQualityRequest(String id) {
        super("pictureRequestHigherQuality");
        put("id", id);
    }
}
