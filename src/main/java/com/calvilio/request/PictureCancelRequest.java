/*
 * Builds a pictureCancel request whose only field is id.
 */
package com.calvilio.request;

public final class PictureCancelRequest extends BaseRequest {
    public PictureCancelRequest(String id) {
        super("pictureCancel");
        put("id", id);
    }
}
