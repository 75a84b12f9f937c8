/*
 * Gathers the integer and long constants shared across the library, plus short source tags. Most
 * groups are compared by equality, while the contact, encoding and context groups are built as bit
 * patterns that can be combined or masked. Several names alias others, so one number can carry
 * more than one name. Each SOURCE_ method passes its tag through Helpers.staticString on every
 * call rather than holding it in a field.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GC;
import com.briroto.android.hal.Helpers;

/**
 * Because GCP extends GC, any static members of GC can also be reached through the GCP name.
 */
public class GCP extends GC
{
    //  Server modes.
    public static final int SERVER_MODE_PRODUCTION = 0x1;
    /**
     * Server modes run from 1 to 4, so a zero value matches none of them.
     */
    public static final int SERVER_MODE_SANDBOX = 0x2;
    public static final int SERVER_MODE_DEVELOPMENT = 0x3;
    public static final int SERVER_MODE_CUSTOM = 0x4;

    // Authentication states.
    public static final int AUTH_NOT_LOGGED_IN = 0x1;
    /**
     * Authentication states also start at 1, so a zero int is not a valid state, and a failed
     * login (4) is a distinct value from never having logged in (1).
     */
    public static final int AUTH_LOGGING_IN = 0x2;
    public static final int AUTH_LOGGED_IN = 0x3;
    public static final int AUTH_FAILED_TO_LOG_IN = 0x4;

    // Build status.
    public static final int BUILD_STATUS_RELEASE = 0;
    public static final int BUILD_STATUS_DEV = 1;
    public static final int BUILD_STATUS_ALPHA = 2;
    public static final int BUILD_STATUS_BETA = 3;
    public static final int BUILD_STATUS_RC = 4;
    /**
     * NONE aliases RELEASE, so a status of 0 reads as both, and a switch cannot carry case labels
     * for both because they would be duplicate constants.
     */
    public static final int BUILD_STATUS_NONE = BUILD_STATUS_RELEASE;
    
    // Screen enumeration.
    public static final int SCREEN_UNKNOWN = 0;
    /**
     * Screen 0 is UNKNOWN, so a zero value falls back to it.
     */
    public static final int SCREEN_SEND = 1;
    public static final int SCREEN_HISTORY = 2;
    public static final int SCREEN_FAVORITES = 3;

    // Contact types.
    public static final int CONTACT_UNKNOWN = 0x00;
    /**
     * Each contact type is a single bit (1, 2, 4, 8), so several types can be ORed into one mask
     * and tested with AND.
     */
    public static final int CONTACT_PHONE = 0x01;
    public static final int CONTACT_EMAIL = 0x02;
    public static final int CONTACT_POSTAL = 0x04;    
    public static final int CONTACT_FACEBOOK = 0x08;    

    // Contact search types.
    public static final int CONTACTS_SEARCH_PHONE = CONTACT_PHONE;
    public static final int CONTACTS_SEARCH_EMAIL = CONTACT_EMAIL;
    public static final int CONTACTS_SEARCH_POSTAL = CONTACT_POSTAL;
    public static final int CONTACTS_SEARCH_FACEBOOK = CONTACT_FACEBOOK;

    /**
     * A place search reuses the postal bit, so place and postal searches share the mask value 4.
     */
    public static final int CONTACTS_SEARCH_PLACE = CONTACTS_SEARCH_POSTAL;
    /**
     * The mask is 1 | 2 | 8 = 0x0B (11): phone, email and Facebook, leaving out the postal bit 4.
     */
    public static final int CONTACTS_SEARCH_INVITE = (CONTACTS_SEARCH_PHONE | CONTACTS_SEARCH_EMAIL | CONTACTS_SEARCH_FACEBOOK);
    
    // Social authentication.
    public static final int SOCIAL_UNKNOWN_INVITE = 0x0;
    /**
     * A value of 0 means an unknown invite, so 1 and 2 are the only values that state whether
     * social authentication happened.
     */
    public static final int SOCIAL_AUTHENTICATED = 0x1;
    public static final int SOCIAL_NOT_AUTHENTICATED = 0x2;
    
    // Person Sort types.
    public static final int PERSON_SORT_BY_LAST_NAME = 0;
    public static final int PERSON_SORT_BY_FIRST_NAME = 1;
    public static final int PERSON_SORT_BY_FULL_NAME = 2;
    
    // Image cache levels.
    public static final int CACHE_NONE = 0;
    /**
     * CACHE_ALL (3) equals CACHE_MEMORY | CACHE_DISK (1 | 2), so each level can also be read as a
     * pair of bits.
     */
    public static final int CACHE_MEMORY = 1;
    public static final int CACHE_DISK = 2;
    public static final int CACHE_ALL = 3;
    
    // Argument changes.
    public static final int ARG_IGNORE = -1;
    /**
     * There are three values so that a caller can pass -1, which is neither clear (0) nor set (1).
     */
    public static final int ARG_CLEAR = 0;
    public static final int ARG_SET = 1;
    
    // JSON encodings.
    public static final int ENCODING_DEFAULT = 0x0;
    /**
     * The encodings are bits, so passing both gives 0x3 and the default 0 sets neither.
     */
    public static final int ENCODING_KEEP_TICKETS = 0x1;
    public static final int ENCODING_KEEP_TRACK = 0x2;
    
    //  Configuration array indices.
    public static final int EXPIRE_ON_ARRIVAL_GLOBAL = 3;
    /**
     * These are index positions 3 and 4 into a configuration array, not flags.
     */
    public static final int LINKED_ACCOUNTS = 4;

    // List of accounts
    public static final int ACCOUNT_PROFILE = 1;
    /**
     * Account list values are 1 and 2, so 0 names neither list.
     */
    public static final int ACCOUNT_HISTORY = 2;

    // Context key names.
    public static final long CONTEXT_SINK_INVITE_CODE       = 0x0001000000000001L;
    public static final long CONTEXT_TICKET_RETURN_URL      = 0x0001000000000001L;
    /**
     * Each context key is CONTEXT_INTERNAL plus a small number in the low bits; for example,
     * 0x0001000000000002L equals CONTEXT_INTERNAL | 2.
     */
    public static final long CONTEXT_TICKET_RETURN_CANCEL_URL = 0x0001000000000002L;
    public static final long CONTEXT_TICKET_FLAGS             = 0x0001000000000003L;
    
    /**
     * Holds only the shared high bit pattern of the context keys, so ANDing a key with it gives a
     * nonzero result for each key defined here.
     */
    public static final long CONTEXT_INTERNAL = 0x0001000000000000L;
    
    // Pre-valid ticket state.
    /** @skip */ public static final int TICKET_STATE_PRE_VALID = 0x08;
    
    /** @skip */ public static String SOURCE_NEW() { return Helpers.staticString("new"); }
    /** @skip */ public static String SOURCE_FAVORITE() { return Helpers.staticString("fav"); }
    /** @skip */ public static String SOURCE_HISTORY() { return Helpers.staticString("hst"); }
    /** @skip */ public static String SOURCE_MAP() { return Helpers.staticString("map"); }
    /** @skip */ public static String SOURCE_URL() { return Helpers.staticString("url"); }
    /** @skip */ public static String SOURCE_REQUEST() { return Helpers.staticString("req"); }
    /** @skip */ public static String SOURCE_REPLY() { return Helpers.staticString("re"); }
    /** @skip */ public static String SOURCE_INTENT() { return Helpers.staticString("int"); }
    /** @skip */ public static String SOURCE_NFC() { return Helpers.staticString("nfc"); }
    /** @skip */ public static String SOURCE_CALENDAR() { return Helpers.staticString("cal"); }
    /** @skip */ public static String SOURCE_CONTACT_EMAIL() { return Helpers.staticString("cte"); }
    /** @skip */ public static String SOURCE_CONTACT_SMS() { return Helpers.staticString("cts"); }
    /** @skip */ public static String SOURCE_CONTACT_ADDRESS() { return Helpers.staticString("cta"); }
    /** @skip */ public static String SOURCE_API() { return Helpers.staticString("api"); }
    /** @skip */ public static String SOURCE_SHORTCUT() { return Helpers.staticString("shortcut"); }
    /** @skip */ public static String SOURCE_FAVORITE_VR() { return Helpers.staticString("fav_vr"); }
    /** @skip */ public static String SOURCE_NEW_VR() { return Helpers.staticString("new_vr"); }
    /** @skip */ public static String SOURCE_WRU_SMS() { return Helpers.staticString("wru_sms"); }   
}
