package com.calvilio.ui.notifications;

import com.app.Alaska;

/**
 * Vibrates ping notifications when vibration is enabled in the preferences
 */
final class PingCondition implements VibrationPolicy {

    private PingCondition() {
    }

    PingCondition(byte unused) {
        this();
    }

    @Override
    public boolean shouldVibrate() {
        // The preference is read on each call, so a change applies to later pings.
        return Alaska.getPreferenceStore().isNotificationPingVibrateEnabled();
    }
}
