package com.briroto.android.lib;

import com.briroto.android.lib.json.GJsonHandler;
import com.briroto.android.lib.json.GJsonHandlerStack;

/**
 * An endpoint whose answer carries a ticket, parsed by its own handler.
 */
interface TicketViewEndpoint
{
    GJsonHandler createParser(GJsonHandlerStack handlerStack, int depth);
}
