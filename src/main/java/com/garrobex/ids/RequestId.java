package com.garrobex.ids;

/**
 * The caller's number for one request; every callback reports it back.
 */
public final class RequestId {
    private final int requestId;

    public RequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public String toString() {
        return Integer.toString(requestId);
    }
}
