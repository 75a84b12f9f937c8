/*
 * Builds a pingMessage request whose only field is the to list.
 */
package com.calvilio.request;

import java.util.List;

public final class PingMessageRequest extends BaseRequest {
    public PingMessageRequest(List<String> to) {
        super("pingMessage");
        put("to", to);
    }
}
