/*
 * Mirrors call-state events from VoiceCallManager onto OutgoingCallActionBar: it shows or hides
 * the bar and passes each event to the optional CallActionListener.
 */
package com.app.ui.voice;

import com.calvilio.call.CallStateCallback;

final class CallStateListener implements CallStateCallback {
    final OutgoingCallActionBar actionBar;

    CallStateListener(OutgoingCallActionBar outgoingcallactionbar) {
        actionBar = outgoingcallactionbar;
    }

    @Override
    public final void onCallEnded() {
        actionBar.hide();
        if (actionBar.callListener.isPresent()) {
            actionBar.callListener.get().onEndCall();
        }
        // Only the button states are reset here; the call manager is not told to change mute or
        // speaker.
        actionBar.setMuteActivated(false);
        actionBar.setSpeakerPhoneActivated(false);
    }

    @Override
    public final void onDisconnected() {
        actionBar.hide();
        if (actionBar.callListener.isPresent()) {
            actionBar.callListener.get().onHide();
        }
    }

    @Override
    public final void onRinging() {
        actionBar.show();
        if (actionBar.callListener.isPresent()) {
            actionBar.callListener.get().onShow();
        }
    }
}
