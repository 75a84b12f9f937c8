package com.calvilio.ui.notifications;

import android.app.PendingIntent;
import android.graphics.Bitmap;

/**
 * Message that appears in a notification in the tray.
 */
public interface NotificationItem {

    /** Title */
    public String getTitle();

    /** Large icon, or null for the default icon */
    public Bitmap getIcon();

    /** Message snippet */
    public String getText();

    /** Small icon resource, or -1 for the default icon */
    public int getColor();

    /** Timestamp, used to order the items */
    public Long getTimestamp();

    /**
     * When null, a single-item notification opens the chats section instead.
     */
    public PendingIntent getIntent();

    /**
     * May be null; the preference vibration then stays.
     */
    public VibrationPolicy getVibration();

    /**
     * Bits are OR'd across items; exactly 2, 16 or 32 selects a section.
     */
    public int getFlags();
}
