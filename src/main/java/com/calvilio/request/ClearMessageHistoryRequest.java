/*
 * Builds a clearMessageHistory request that carries no fields beyond the name passed to super.
 */
package com.calvilio.request;

public final class ClearMessageHistoryRequest extends BaseRequest {
    public ClearMessageHistoryRequest() {
        super("clearMessageHistory");
    }
}
