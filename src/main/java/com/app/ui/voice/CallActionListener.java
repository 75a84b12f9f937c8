/*
 * Notified by OutgoingCallActionBar when the bar shows or hides, or when a call ends.
 */
package com.app.ui.voice;

public interface CallActionListener {
    void onHide();

    void onShow();

    void onEndCall();
}
