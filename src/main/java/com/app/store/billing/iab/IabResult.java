package com.app.store.billing.iab;

/**
 * Outcome of an in-app billing operation: a billing response code (0 is OK, negative codes are
 * the helper's own) and a message that names the code.
 */
public final class IabResult {
    final int response;
    final String message;

    public IabResult(int response, String message) {
        this.response = response;
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public final boolean isSuccess() {
        return response == 0;
    }

    @Override
    public final String toString() {
        return "IabResult: " + message;
    }
}
