/*
 * Builds a textMessage action with the message text and a recipient list.
 */
package com.calvilio.request;

import java.util.List;

public final class TextMessageRequest extends BaseRequest {
    TextMessageRequest(String text, List<String> to) {
        super("textMessage");
        put("text", text);
        put("to", to);
    }

}
