/*
 * Top-level handler for a ticket reply. It creates a new user and ticket and hands each depth-3
 * array to a sub-handler chosen by pair name: properties and data go to InvitePin, recipients to
 * RecipientsJsonHandler, and location to LocationJsonHandler. Each sub-handler gets this handler
 * as its parent, so it can reach the public ticket, vectors and flags. This handler itself reads
 * only next at depth 2, and it pops itself when the object at its own depth ends.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GDataRow;
import com.briroto.android.api.GInvite;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;
import com.briroto.android.lib.json.GJsonHandlerStack;
import com.briroto.android.lib.json.GJsonPrimitive;
import com.briroto.android.lib.json.JsonHandlerBasic;

class TicketResponseHandler extends JsonHandlerBasic
{
    public TicketResponseHandler(GJsonHandlerStack handlerStack, int depth)
    {
        this.handlerStack = handlerStack;
        this.depth = depth;
        user = new UserImpl();
        ticket = new TicketImpl(true);
        isProperties = false;
        hasName = false;
        hasMessage = false;
        hasDestination = false;
        hasEta = false;
        hasRoute = false;
        hasOwner = false;
        dataRows = new GVector<GDataRow>();
        propertyRows = new GVector<GDataRow>();
        invites = new GVector<GInvite>();
    }

    @Override
    public boolean startPair(int depth, String name)
    {
        // Remember the pair name.
        pairName = name;

        return true;
    }

    @Override
    public boolean startArray(int depth)
    {
        // Only arrays at depth 3 are delegated. Arrays under any other name or depth are walked by
        // this handler, which reads only next at depth 2.
        switch (depth)
        {
            case 3:
            {
                // Determine if the properties or data section is being
                // parsed.  These will either end up as properties in the
                // ticket or data rows.
                boolean isProperties = pairName.equals("properties");
                if (isProperties || pairName.equals("data"))
                {
                    // The field is set before the push, so while that section is parsed, the
                    // parent shows whether it is properties or data.
                    this.isProperties = isProperties;

                    handlerStack.pushHandler(new InvitePin(handlerStack, Helpers.<TicketResponseHandler>wrapThis(this)), 1);
                }
                else if (pairName.equals("recipients"))
                {
                    // Parse each recipient in the array.
                    handlerStack.pushHandler(new RecipientsJsonHandler(handlerStack, depth, Helpers.<TicketResponseHandler>wrapThis(this)));
                }
                else if (pairName.equals("location"))
                {
                    // Parse the location data into multiple locations.
                    handlerStack.pushHandler(new LocationJsonHandler(handlerStack, depth, Helpers.<TicketResponseHandler>wrapThis(this)));
                }
            }
        }

        return true;
    }

    @Override
    public boolean endObject(int depth)
    {
        // The depth given at construction marks where this handler's own object closes.
        if (depth == this.depth)
        {
            // Pop this parsing state back off.
            handlerStack.popHandler();
        }

        return true;
    }

    @Override
    public boolean primitive(int depth, GJsonPrimitive value)
    {
        switch (depth)
        {
            case 2:
            {
                if (pairName.equals("next"))
                {
                    ticket.setNext(value.getLong());
                }
                break;
            }
            default:
            {
                break;
            }
        }

        return true;
    }

    private GJsonHandlerStack handlerStack;
    private int depth;
    private String pairName;
    public GUserPrivate user;
    public GTicketPrivate ticket;

    /**
     * The has flags start false, are not set in this class, and are public to code holding this
     * handler.
     */
    public boolean isProperties;
    public boolean hasName;
    public boolean hasMessage;
    public boolean hasDestination;
    public boolean hasEta;
    public boolean hasRoute;
    public boolean hasOwner;
    /**
     * invites receives recipients that arrived without a type; the row vectors start empty.
     */
    public GVector<GDataRow> dataRows;
    public GVector<GDataRow> propertyRows;
    public GVector<GInvite> invites;
}
