package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.lite.GInviteLite;
import com.briroto.android.lite.GTicketLite;

/**
 * A lite ticket that can hand out the lite view of its invites.
 */
interface TicketLitePrivate extends GTicketLite
{
    GInviteLite getInviteLite(GInvite invite);
}
