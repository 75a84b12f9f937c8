/*
 * The constructor is package-private, so it is built inside this package, as RequestFactory does,
 * from hash and state.
 */
package com.calvilio.request;

public final class BarcodeScreenStateRequest extends BaseRequest {
    BarcodeScreenStateRequest(String hash, String state) {
        super("barcodeScreenState");
        put("hash", hash);
        put("state", state);
    }
}
