/*
 * Package-private messageStatus request; the numeric id is sent as a decimal string, so 42 becomes
 * "42".
 */
package com.calvilio.request;

public final class MessageStatusRequest extends BaseRequest {
    MessageStatusRequest(String conversationUri, long id, String status) {
        super("messageStatus");
        put("conversationUri", conversationUri);
        put("id", Long.toString(id));
        put("status", status);
    }
}
