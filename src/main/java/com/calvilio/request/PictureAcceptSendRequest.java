/*
 * Builds a pictureAcceptSend request whose only field is id.
 */
package com.calvilio.request;

public final class PictureAcceptSendRequest extends BaseRequest {
    public PictureAcceptSendRequest(String id) {
        super("pictureAcceptSend");
        put("id", id);
    }
}
