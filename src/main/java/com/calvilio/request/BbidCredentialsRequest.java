/*
 * Sends bbidCredentials with ecoId and token; withPin adds a pin and returns the same object so
 * calls can be chained.
 */
package com.calvilio.request;

public final class BbidCredentialsRequest extends BaseRequest {
    public BbidCredentialsRequest(String ecoId, String token) {
        super("bbidCredentials");
        put("ecoId", ecoId);
        put("token", token);
    }

    public final BbidCredentialsRequest withPin(String pin) {
        put("pin", pin);
        return this;
    }
}
