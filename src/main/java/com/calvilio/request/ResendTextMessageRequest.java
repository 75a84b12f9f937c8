/*
 * Builds a resendTextMessage request; the long id is sent as a decimal string, so 7 becomes "7".
 */
package com.calvilio.request;

public final class ResendTextMessageRequest extends BaseRequest {
    public ResendTextMessageRequest(String conversationUri, long id) {
        super("resendTextMessage");
        put("conversationUri", conversationUri);
        put("id", Long.toString(id));
    }
}
