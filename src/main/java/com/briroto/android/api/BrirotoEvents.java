/*
 * Defines int constants for an event system: built-in listener IDs, a range for user listener IDs,
 * and per-listener event codes that are single bits, so several can be ORed into one int and
 * tested with bitwise AND. Event codes only have meaning together with the listener that delivers
 * them, since the same value is reused across groups; 0x00000001 is PLATFORM_INVALID_API_KEY,
 * INVITE_DECODED or USER_NICKNAME_CHANGED depending on the listener ID. Some constants are masks
 * made of several other bits, so a receiver can test one mask instead of each bit.
 */
package com.briroto.android.api;

/**
 * Groups definitions of event type bit codes. 
 * The names are easier to remember than 
 * the actual bit codes.
 * All values are integers including system listener IDs.
 * 
 * Allowable ranges for listener IDs are between LISTENER_ID_MIN and LISTENER_ID_MAX.
 */
public class BrirotoEvents {
	// API listener IDs.
	public static final int	LISTENER_PLATFORM			    = 0x0001;
	/**
	 * Built-in listener IDs run consecutively from 0x0001 to 0x000D, one per event source, and
	 * each selects which group of event constants below applies.
	 */
	public static final int	LISTENER_INVITE				    = 0x0002;
	public static final int	LISTENER_USER				    = 0x0003;
    public static final int LISTENER_TICKET                 = 0x0004;
	public static final int LISTENER_NETWORK			    = 0x0005;
    public static final int LISTENER_BATTERY                = 0x0006;
    public static final int LISTENER_IMAGE                  = 0x0007;
    public static final int LISTENER_LOCATION               = 0x0008;
    public static final int LISTENER_GROUPS                 = 0x0009;
    public static final int LISTENER_GROUP                  = 0x000A;
    public static final int LISTENER_CONFIG                 = 0x000B;
    public static final int LISTENER_HANDOFF                = 0x000C;
    public static final int LISTENER_LINKED_ACCOUNTS        = 0x000D;

    // Minimum and maximum ranges for user listeners.
    public static final int LISTENER_ID_MIN			        = 0x7FFF0000;
    /**
     * LISTENER_ID_MAX equals Integer.MAX_VALUE, so the user range holds 0x10000 (65536) IDs and
     * lies far above the built-in IDs 0x0001 to 0x000D, which cannot fall inside it.
     */
    public static final int LISTENER_ID_MAX			        = 0x7FFFFFFF;

    //**
    //** Platform specific event types:
    //**

    public static final int PLATFORM_INVALID_API_KEY    	= 0x00000001;
	/**
	 * Platform codes double from 0x00000001, so they can be combined; for example 0x00000008 |
	 * 0x00000080 reports a successful login and a server sync in one value.
	 */
	public static final int PLATFORM_ACCOUNT_CREATED		= 0x00000002;
    public static final int PLATFORM_ACCOUNT_CREATE_FAILED	= 0x00000004;
	public static final int PLATFORM_LOGIN_SUCCEEDED		= 0x00000008;
	public static final int PLATFORM_INVALID_CREDENTIALS	= 0x00000010;
	public static final int PLATFORM_LOGIN_FAILED			= 0x00000020;
	public static final int PLATFORM_SESSION_FAILED			= 0x00000040;
	public static final int PLATFORM_SYNCED_WITH_SERVER		= 0x00000080;
    public static final int PLATFORM_STARTED				= 0x00000100;
    public static final int PLATFORM_STOPPED				= 0x00000200;
    public static final int	PLATFORM_LOCATION 				= 0x00000400;
    public static final int	PLATFORM_LOCATIONS_APPENDED		= 0x00000800;
    public static final int	PLATFORM_DATA_APPENDED			= 0x00001000;
	public static final int PLATFORM_USER_ADDED				= 0x00002000;
	public static final int PLATFORM_USER_REMOVED			= 0x00004000;
	public static final int PLATFORM_USER_CHANGED			= 0x00008000;
	public static final int PLATFORM_USER_LIST_REORDERED	= 0x00010000;
	/**
	 * Mask of 0x00010000 | 0x00008000 | 0x00004000 | 0x00002000 | 0x00000400, which is the four
	 * user bits above plus the bit of PLATFORM_LOCATION. A test (events &
	 * PLATFORM_USER_LIST_CHANGED) != 0 is true for any of them.
	 */
	public static final int PLATFORM_USER_LIST_CHANGED		= 0x0001E400;
    public static final int PLATFORM_TICKET_ADDED			= 0x00020000;
	public static final int PLATFORM_TICKET_REMOVED			= 0x00040000;
	public static final int PLATFORM_TICKET_CHANGED			= 0x00080000;
	public static final int PLATFORM_TICKET_LIST_REORDERED	= 0x00100000;
	public static final int PLATFORM_TICKET_ARRIVED			= 0x00200000;
	/**
	 * Mask of the five ticket list bits 0x00020000 through 0x00200000. Their sum is 0x003E0000, so
	 * any ticket add, remove, change, reorder or arrival matches it.
	 */
	public static final int PLATFORM_TICKET_LIST_CHANGED	= 0x003E0000;
    public static final int PLATFORM_INVITE_TICKET			= 0x00400000;
    public static final int PLATFORM_INVITE_REQUEST			= 0x00800000;
    public static final int PLATFORM_FIRST_LAUNCH			= 0x01000000;
    public static final int PLATFORM_RATE_LIMITED			= 0x01000000;

    //**
    //** Invite specific event types:
    //**

    public static final int INVITE_DECODED					= 0x00000001;
	public static final int INVITE_INVALID_CODE				= 0x00000002;

    //**
    //** User specific event types:
    //**

    public static final int	USER_NICKNAME_CHANGED			= 0x00000001;
	public static final int	USER_ACTIVE_TICKET_CHANGED		= 0x00000002;
	public static final int	USER_TICKET_ADDED				= 0x00000004;
	public static final int	USER_TICKET_REMOVED				= 0x00000008;
	public static final int	USER_AVATAR_UPLOADED			= 0x00000010;
    public static final int	USER_AVATAR_FAILED_TO_UPLOAD	= 0x00000020;
	/**
	 * Traced: for an upload event, 0x10 & 0x1F is 0x10, so it matches USER_CHANGED. For a failed
	 * upload, 0x20 & 0x1F is 0, so it does not.
	 */
	public static final int	USER_CHANGED					= 0x0000001F;  // includes flags from above except USER_AVATAR_FAILED_TO_UPLOAD

    //**
    //** Ticket specific event types:
    //**

    public static final int TICKET_CREATED					= 0x00000001;
	/**
	 * Ticket values are not listed in bit order. TICKET_ARRIVED uses 0x00200000, the same value as
	 * PLATFORM_TICKET_ARRIVED, and no ticket constant uses bit 0x00000008.
	 */
	public static final int TICKET_EXPIRED					= 0x00000002;
	public static final int TICKET_FIRST_VIEWED				= 0x00000004;
	public static final int TICKET_MESSAGE_CHANGED			= 0x00000020;
	public static final int TICKET_DURATION_CHANGED			= 0x00000010;
	public static final int TICKET_DESTINATION_CHANGED		= 0x00000040;
	public static final int TICKET_TRACK_CHANGED			= 0x00000080;
	public static final int TICKET_ROUTE_CHANGED			= 0x00000200;
	public static final int TICKET_ETA_CHANGED				= 0x00000100;
	public static final int TICKET_TRAVEL_MODE_CHANGED		= 0x00000400;
	public static final int TICKET_ARRIVED					= 0x00200000;
	public static final int TICKET_INVALID_CODE				= 0x00000800;
	public static final int TICKET_DATA_APPENDED			= 0x00400000;
	public static final int TICKET_DATA_CLEARED				= 0x00800000;
	public static final int TICKET_INVITE_REMOVED			= 0x00008000;
	public static final int TICKET_INVITE_UPDATED			= 0x00004000;
	public static final int TICKET_INVITE_CREATED			= 0x00001000;
	public static final int TICKET_INVITE_SENT				= 0x00002000;
	public static final int TICKET_REQUEST_SENT				= 0x00040000;
	public static final int TICKET_REQUEST_CREATED			= 0x00020000;
	public static final int TICKET_FAILED					= 0x00100000;
	public static final int TICKET_INVITE_FAILED			= 0x00010000;
	public static final int TICKET_REQUEST_FAILED			= 0x00080000;
	public static final int TICKET_COMPLETED				= 0x04000000;
	public static final int TICKET_NOT_TRANSFERRED			= 0x02000000;
	
	/**
	 * The bits are 0x04000000 (completed), 0x01000000 (transferred), 0x00300000 (arrived, failed),
	 * 0x0001F000 (all invite bits) and 0x000007F2 (expired, plus duration through travel mode).
	 * Created, first viewed, invalid code, the request bits, data appended, data cleared and not
	 * transferred are left out of it.
	 */
	public static final int TICKET_CHANGED					= 0x0531F7F2;  // combination of several of the ticket flags defined here
	public static final int TICKET_TRANSFERRED				= 0x01000000;
	/**
	 * Every bit of this mask is also set in TICKET_CHANGED, so any invite change also matches
	 * TICKET_CHANGED.
	 */
	public static final int TICKET_INVITE_CHANGED			= 0x0001F000; // includes TICKET_INVITE_SENT, TICKET_INVITE_UPDATED, TICKET_INVITE_CREATED, TICKET_INVITE_FAILED, and TICKET_INVITE_REMOVED
    
    //**
    //** Network specific event types:
    //**

	public static final int NETWORK_START_FAILING			= 0x00000001;
	/**
	 * The low pair, 0x1 and 0x2, reports failure and recovery. 0x10 and 0x20 report request
	 * progress, so the two kinds can be masked apart.
	 */
	public static final int NETWORK_RECOVERED				= 0x00000002;
	public static final int NETWORK_WILL_SEND_REQUEST		= 0x00000010;
	public static final int NETWORK_IS_SENDING_REQUEST		= 0x00000020;

    //**
    //** Battery specific event types:
    //**

    public static final int BATTERY_STATE_CHANGED           = 0x00000001;
    
    //**
    //** Image specific event types:
    //**

	public static final int IMAGE_CHANGED					= 0x00000001;

    //**
    //** Config specific events:
    //**

    public static final int CONFIG_XOA_CHANGED              = 0x00000001;
    public static final int CONFIG_LOCATION_SHARING_CHANGED = 0x00000002;
    /**
     * Equals CONFIG_XOA_CHANGED | CONFIG_LOCATION_SHARING_CHANGED (0x1 | 0x2), so it matches
     * either config change.
     */
    public static final int CONFIG_CHANGED                  = 0x00000003;

    //**
    //** Location specific events:
    //**

    public static final int LOCATION_STATE_CHANGED          = 0x00000001;
    public static final int LOCATION_REGION_ENTERED         = 0x00000010;
    public static final int LOCATION_REGION_LEFT            = 0x00000020;
    public static final int LOCATION_PROFILE_CHANGED        = 0x00000100;
    public static final int LOCATION_PROVIDER_STOPPED       = 0x00000200;

    //**
    //** Briroto Groups specific events:
    //**

    public static final int GROUPS_INVITE 					= 0x00000001;

    //**
    //** Group specific events:
    //**

    public static final int GROUP_INVALID_CODE              = 0x00000001;

    /**
     * Group codes belong to LISTENER_GROUP and are separate from the groups-list codes of
     * LISTENER_GROUPS. For example, 0x00000002 is GROUP_INVITE_CREATED for a group but
     * GROUPS_DECODED for the list.
     */
    public static final int GROUP_INVITE_CREATED			= 0x00000002;
    public static final int GROUP_INVITE_SENT				= 0x00000004;
    public static final int GROUP_INVITE_FAILED				= 0x00000008;

    public static final int	GROUP_MEMBER_ADDED				= 0x00000010;
    public static final int	GROUP_MEMBER_REMOVED			= 0x00000020;

    public static final int GROUP_MEMBER_TICKET             = 0x00000200;
    public static final int GROUP_FIRST_VIEWED              = 0x00000100;

    public static final int	GROUP_CREATED					= 0x00100000;
    public static final int GROUP_FAILED					= 0x00040000;
    public static final int	GROUP_NAME_CHANGED				= 0x00080000;
    public static final int	GROUP_ORDER_CHANGED				= 0x00000040;

    //**
    //** Briroto Groups (groups list) specific events:
    //**

    public static final int GROUPS_DECODED					= 0x00000002;
    /**
     * GROUPS_INVITE and these list codes share LISTENER_GROUPS, so they use distinct bits: 0x1,
     * 0x2, 0x4, 0x8 and 0x20.
     */
    public static final int GROUPS_GROUP_ADDED				= 0x00000004;
    public static final int GROUPS_GROUP_REMOVED			= 0x00000008;
    public static final int GROUPS_SYNCED_WITH_SERVER       = 0x00000020;

    //**
    //** Handoff Provider specific events:
    //**

    public static final int HANDOFF_PROVIDER_CONNECTED      = 0x00000001;
    public static final int HANDOFF_PROVIDER_AVAILABLE      = 0x00000002;
    public static final int HANDOFF_PROVIDER_DISCONNECTED   = 0x00000004;

    //**
    //** LinkedAccountsManager (list) specific events:
    //**

    public static final int ACCOUNT_LINK_SUCCEEDED         = 0x00000001;
    /**
     * Each success bit is followed by its failure bit, from 0x01/0x02 up to 0x40/0x80, so all
     * eight account codes fit in the low byte.
     */
    public static final int ACCOUNT_LINK_FAILED             = 0x00000002;
    public static final int ACCOUNT_UNLINK_SUCCEEDED        = 0x00000004;
    public static final int ACCOUNT_UNLINK_FAILED           = 0x00000008;
    public static final int ACCOUNT_REFRESH_SUCCEEDED       = 0x00000010;
    public static final int ACCOUNT_REFRESH_FAILED          = 0x00000020;
    public static final int ACCOUNT_LIST_REFRESH_SUCCEEDED  = 0x00000040;
    public static final int ACCOUNT_LIST_REFRESH_FAILED     = 0x00000080;
}
