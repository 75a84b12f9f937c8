/*
 * Defines event codes for listeners. Listener ids run 0x10001 to 0x10007 and name a listener
 * group. Each group's flags are single bits that start again from 0x0001, so a flag only has
 * meaning alongside its listener id. For example, 0x0001 is both SEARCH_COMPLETED and
 * PLATFORM_URL_SINKS.
 */
package com.briroto.android.lib;

public class GEP
{
    // Listener types.
    public static final int LISTENER_SEARCH        = 0x10001;
    /**
     * Listener ids are consecutive numbers, not bits, so they are matched by equality rather than
     * by masking.
     */
    public static final int LISTENER_PLATFORM      = 0x10002;
    public static final int LISTENER_PERSONS       = 0x10003;
    public static final int LISTENER_CALENDAR      = 0x10004;
    public static final int LISTENER_FAVORITES     = 0x10005;
    public static final int LISTENER_PUSH          = 0x10006;
    public static final int LISTENER_MESSAGES      = 0x10007;

    // Search complete flags.
    public static final int SEARCH_COMPLETED       = 0x0001;
    public static final int SEARCH_FAILED          = 0x0002;

    // Platform state flags.
    public static final int PLATFORM_URL_SINKS               = 0x0001;
    /**
     * The platform flags use each bit from 0x0001 to 0x8000, which fills all 16 low bits, so a
     * mask can carry any mix of them.
     */
    public static final int PLATFORM_URL_TICKET              = 0x0002;
    public static final int PLATFORM_URL_SCREEN              = 0x0004;
    public static final int PLATFORM_URL_GROUPS              = 0x0008;
    public static final int PLATFORM_NOTIFICATION            = 0x0010;
    public static final int PLATFORM_STANDALONE_USER_ADDED   = 0x0020;
    public static final int PLATFORM_STANDALONE_USER_REMOVED = 0x0040;
    public static final int PLATFORM_LOGGING_ENABLED         = 0x0080;
    public static final int PLATFORM_LOGGING_DISABLED        = 0x0100;
    /**
     * Registered and unregistered are separate bits, so a receiver must test each one on its own.
     */
    public static final int PLATFORM_DEVICE_REGISTERED       = 0x0200;
    public static final int PLATFORM_DEVICE_UNREGISTERED     = 0x0400;
    public static final int PLATFORM_STATE_CHANGED           = 0x0800;
    public static final int PLATFORM_USER_MESSAGE            = 0x1000;
    /**
     * Sharing and not sharing are likewise separate bits rather than one on/off bit.
     */
    public static final int PLATFORM_SHARING                 = 0x2000;
    public static final int PLATFORM_NOT_SHARING             = 0x4000;
    public static final int PLATFORM_WRONG_SERVER            = 0x8000;

    // Calendar flags.
    public static final int CALENDAR_CHANGED       = 0x01;

    // Favorites change flags.
    public static final int FAVORITES_ADDED        = 0x01;
    /**
     * The bits 1, 2 and 4 combine into FAVORITES_CHANGED (7), declared below, so a test against
     * that value catches any of the three.
     */
    public static final int FAVORITES_REMOVED      = 0x02;
    public static final int FAVORITES_REORDERED    = 0x04;

    //  Push type flags.
    public static final int PUSH_INVITE            = 0x01;
    /**
     * Push types are bits from 0x01 to 0x20 and can be combined in one mask.
     */
    public static final int PUSH_GROUP             = 0x02;
    public static final int PUSH_VIEWER            = 0x04;
    public static final int PUSH_DATA_VALUE        = 0x08;
    public static final int PUSH_REFRESH           = 0x10;
    public static final int PUSH_ECHO              = 0x20;

    // Favorites change flags.
    public static final int FAVORITES_CHANGED = FAVORITES_ADDED |
                                                FAVORITES_REMOVED | 
                                                FAVORITES_REORDERED;

    // Message's flags
    public static final int MESSAGES_RECEIVED = 0x01;
}
