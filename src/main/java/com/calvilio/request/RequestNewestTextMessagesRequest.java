/*
 * Package-private requestNewestTextMessages request whose constructor sets all three fields:
 * contextType, conversationUri and cookie.
 */
package com.calvilio.request;

public final class RequestNewestTextMessagesRequest extends BaseRequest {
    RequestNewestTextMessagesRequest(String contextType, String conversationUri, String cookie) {
        super("requestNewestTextMessages");
        put("contextType", contextType);
        put("conversationUri", conversationUri);
        put("cookie", cookie);
    }
}
