/*
 * Builds a windowState action carrying a single state string.
 */
package com.calvilio.request;

public final class WindowStateRequest extends BaseRequest {
    WindowStateRequest(String state) {
        super("windowState");
        put("state", state);
    }

}
