package com.calvilio.call;

/**
 * Receives a call's steps: the outgoing call rings, the call state is reset, or the call ends.
 */
public interface CallStateCallback {
    void onCallEnded();
    void onDisconnected();
    void onRinging();
}
