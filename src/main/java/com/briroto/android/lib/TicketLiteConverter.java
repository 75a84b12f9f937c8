/*
 * Converts a full ticket to its lite form by reading the object stored in the ticket's context at
 * a fixed index, without creating a new lite ticket.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTicket;
import com.briroto.android.lite.GTicketLite;

/**
 * TicketLiteConverter.
 */
class TicketLiteConverter implements Converter<GTicket, GTicketLite>
{
	TicketLiteConverter(final LiteBriroto briroto)
	{
		this.liteBriroto = briroto;
	}

	@Override
	public GTicketLite convert(GTicket value)
	{
		return getLiteTicket(value);
	}

	public GTicketLite getLiteTicket(GTicket ticket)
	{
		// Yields null when nothing is stored at that index, and the cast throws if the stored
		// object is not a GTicketLite.
		Object context = ticket.getContext(281474976714753L);
		GTicketLite ticketLite = (GTicketLite) context;
		return ticketLite;
	}

	final LiteBriroto liteBriroto;
}
