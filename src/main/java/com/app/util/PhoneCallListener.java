package com.app.util;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.app.observable.Callback;

/**
 * Whether a regular phone call is active (ringing or off hook). isCallActive is an observed read;
 * peekCallActive is not.
 */
public final class PhoneCallListener extends PhoneStateListener {
    private final Callback<Boolean> callActive = new Callback<Boolean>(Boolean.FALSE);

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        boolean active = state != TelephonyManager.CALL_STATE_IDLE;
        if (active != callActive.peek().booleanValue()) {
            callActive.set(Boolean.valueOf(active));
        }
    }

    public final boolean isCallActive() {
        return callActive.get().booleanValue();
    }

    public final boolean peekCallActive() {
        return callActive.peek().booleanValue();
    }
}
