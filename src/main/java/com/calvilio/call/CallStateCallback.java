package com.calvilio.call;

/**
 * Receives connection outcomes for a call: connected, disconnected or failed.
 */
public interface CallStateCallback {
    void onConnected();
    void onDisconnected();
    void onFailed();
}
