/*
 * Builds a pictureAcceptHigherQuality request whose only field is id.
 */
package com.calvilio.request;

public final class PictureAcceptHigherQualityRequest extends BaseRequest {
    public PictureAcceptHigherQualityRequest(String id) {
        super("pictureAcceptHigherQuality");
        put("id", id);
    }
}
