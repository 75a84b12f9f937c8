/*
 * A lite ticket that also converts invites into lite invites and exposes its full ticket, which
 * LiteBriroto.sendTicket hands to the send wizard.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.GTicket;
import com.briroto.android.lite.GInviteLite;
import com.briroto.android.lite.GTicketLite;

/**
 * InviteTicketLite.
 */
interface InviteTicketLite extends Converter<GInvite,GInviteLite>, GTicketLite
{
	GTicket getTicket();
}
