/*
 * Switch for each item that NotificationTray reads to choose VIBRATE_PATTERN or no pattern.
 */
package com.calvilio.ui.notifications;

public interface VibrationPolicy {
    public boolean shouldVibrate();
}
