/*
 * Holds Android resource IDs for notification and status strings as int constants, to be resolved
 * through the platform's Resources. The values have gaps between them, so each one is referenced
 * by name and is not computed from another.
 */
package com.briroto.android.api;

public final class R$string {
    public static final int arrived_at_destination = 2131624193;
    public static final int click_to_expire = 2131624502;
    public static final int click_to_reply = 2131624503;
    public static final int click_to_view = 2131624504;
    public static final int briroto_was_received = 2131624839;
    public static final int group_invitation_was_received = 2131624916;
    public static final int low_battey_warning = 2131625128;
    public static final int no_active_glympses = 2131625200;
    public static final int no_network_connection = 2131625209;
    public static final int rate_limited = 2131625370;
    public static final int remaining_details = 2131625378;
    public static final int remaining_title = 2131625379;
    public static final int remaining_title_briroto = 2131625380;
    public static final int request_was_received = 2131625408;
}
