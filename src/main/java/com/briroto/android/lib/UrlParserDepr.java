/*
 * Handles the legacy link parameters and turns them into ticket changes. parseNamedParameter
 * stores numbered recipient fields in ListItem entries keyed by sort order. It keeps legacy
 * durations, destination parts and message text in protected fields shared with UrlParser.
 * applyPending, called from UrlParser.getTicket, converts the pending destination and recipients
 * into a place and invites on the shared ticket, creating the ticket if needed. It then clears
 * them so they are applied once.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GVector;
import com.briroto.android.hal.Helpers;

public class UrlParserDepr implements GCommon
{
    /**
     * Returns false for a name not listed, so the caller can log it. "rec_type2", "rec_addr2" and
     * "rec_name2" all reach findRecipient with order 2 and fill the same entry.
     */
    protected boolean parseNamedParameter(String name, int sortOrder, String value)
    {
        boolean didParam = true;
        
        if (name.equalsIgnoreCase("rec_type"))
        {
            findRecipient(sortOrder).label = value;
        }
        else if (name.equalsIgnoreCase("rec_addr"))
        {
            findRecipient(sortOrder).description = value;
        }
        else if (name.equalsIgnoreCase("rec_name"))
        {
            findRecipient(sortOrder)._name = value;
        }
        else if (name.equalsIgnoreCase("dur_secs"))
        {
            // Durations are scaled to thousandths of a second; for example, dur_mins=5 gives
            // 5*60*1000 = 300000. The cast to int keeps only the low 32 bits, so a product above
            // Integer.MAX_VALUE, such as dur_hrs=600 (2160000000), wraps to a negative value.
            duration = (int)(Helpers.toLong(value) * 1000);
        }
        else if (name.equalsIgnoreCase("dur_mins"))
        {
            duration = (int)(Helpers.toLong(value) * 60 * 1000);
        }
        else if (name.equalsIgnoreCase("dur_hrs"))
        {
            duration = (int)(Helpers.toLong(value) * 60 * 60 * 1000);
        }
        else if (name.equalsIgnoreCase("dest_type"))
        {
            // Destination parts are only stored here; applyPending combines them.
            destinationType = value;
        }
        else if (name.equalsIgnoreCase("dest_addr"))
        {
            destinationAddress = value;
        }
        else if (name.equalsIgnoreCase("dest_name"))
        {
            destinationName = value;
        }
        else if (name.equalsIgnoreCase("msg_text"))
        {
            // Shares the message field with the message parameter, so whichever comes last wins.
            message = value;
        }
        else
        {
            didParam = false;
        }

        return didParam;
    }

    protected void applyPending()
    {
        // Any one destination part starts processing, and all three are cleared afterwards
        // whatever the outcome. An empty type or "geo" in any case is accepted.
        if ((null != this.destinationType) || (null != this.destinationAddress) || (null != this.destinationName))
        {
            if (!Helpers.isEmpty(this.destinationType) && !this.destinationType.equalsIgnoreCase("geo"))
            {
                Debug.log(4, "[UrlParser] Unknown destination type: " + this.destinationType);
            }
            else if (!Helpers.isEmpty(destinationAddress))
            {
                // Parentheses are removed, and the rest must split into exactly two
                // comma-separated values, so "(40.1,-3.5)" gives latitude 40.1 and longitude -3.5.
                // Any other count leaves both NaN, and the place is then checked with hasLocation.
                String temp = this.destinationAddress.replace("(", "");
                temp = temp.replace(")", "");

                GVector<String> arr = Helpers.split(temp, ",");
                double latitude = Double.NaN;
                double longitude = Double.NaN;
                if (2 == arr.length())
                {
                    latitude = Helpers.toDouble(arr.elementAt(0));
                    longitude = Helpers.toDouble(arr.elementAt(1));
                }

                GPlacePrivate dest = (GPlacePrivate)BrirotoFactory.createPlace(latitude, longitude, null);
                if (dest.hasLocation())
                {
                    // Without a dest_name, the coordinates formatted to five decimals and joined
                    // by ", " become the name.
                    if (null == this.destinationName)
                    {
                        this.destinationName = Helpers.toString(latitude, 5) + ", " + Helpers.toString(longitude, 5);
                    }
                    dest.setName(this.destinationName);
                    if (this.ticket == null)
                    {
                        this.ticket = (GTicketPrivate)BrirotoFactory.createTicket(0, null, null);
                    }
                    this.ticket.modify(-1, null, dest);
                }
                else
                {
                    Debug.log(4, "[UrlParser] Destination has invalid address: " + this.destinationAddress);
                }
            }
            else
            {
                Debug.log(4, "[UrlParser] Destination has no address");
            }

            this.destinationType = null;
            this.destinationAddress = null;
            this.destinationName = null;
        }

        if (recipients != null)
        {
            // Entries are sorted with ItemOrderComparator first, so invites are added in that
            // order rather than the order the parameters arrived in.
            recipients.sort(new ItemOrderComparator());

            int count = recipients.length();
            for (int i = 0; i < count; ++i)
            {
                ListItem rec = recipients.elementAt(i);
                int type = 0;
    
                // An empty label keeps type 0 and still creates an invite; a label not listed
                // skips the entry.
                if (!Helpers.isEmpty(rec.label))
                {
                    if (rec.label.equalsIgnoreCase("email"))
                    {
                        type = 2;
                    }
                    else if (rec.label.equalsIgnoreCase("sms"))
                    {
                        type = 3;
                    }
                    else if (rec.label.equalsIgnoreCase("twitter"))
                    {
                        type = 4;
                    }
                    else if (rec.label.equalsIgnoreCase("facebook"))
                    {
                        type = 5;
                    }
                    else if (rec.label.equalsIgnoreCase("evernote"))
                    {
                        type = 10;
                    }
                    else if (rec.label.equalsIgnoreCase("share"))
                    {
                        type = 8;
                    }
                    else if (rec.label.equalsIgnoreCase("clipboard"))
                    {
                        type = 9;
                    }
                    else if (rec.label.equalsIgnoreCase("link"))
                    {
                        type = 6;
                    }
                    else if (rec.label.equalsIgnoreCase("group"))
                    {
                        type = 7;
                    }
                    else if (rec.label.equalsIgnoreCase("account"))
                    {
                        type = 1;
                    }
                    else
                    {
                        Debug.log(4, "[UrlParser] ParsedRecipient has unknown type: " + rec.label);
                        continue;
                    }
                }
    
                // Email, SMS, share, group and account invites need an address
                if ((2 == type) || (3 == type) || (8 == type) ||
                    (7 == type) || (1 == type))
                {
                    if (Helpers.isEmpty(rec.description))
                    {
                        Debug.log(4, "[UrlParser] ParsedRecipient has no address");
                        continue;
                    }
                }
    
                // Entries labelled facebook or twitter are created with a null name and address.
                if ((5 == type) || (4 == type))
                {
                    rec.description = null;
                    rec._name = null;
                }
                
                GInvite invite = BrirotoFactory.createInvite(type, rec._name, rec.description);
                if (this.ticket == null)
                {
                    this.ticket = (GTicketPrivate)BrirotoFactory.createTicket(0, null, null);
                }
                this.ticket.addInvite(invite);
            }

            // Cleared so a later getTicket does not add the same invites again.
            this.recipients = null;
        }
    }

    /**
     * Returns the entry with this sort order, creating and appending an OrderedItem when none
     * matches; the list itself is created on first use.
     */
    private ListItem findRecipient(int sortOrder)
    {
        ListItem rec = null;
        boolean found = false;
        if (this.recipients == null)
        {
            this.recipients = new GVector<ListItem>();
            rec = new OrderedItem(sortOrder);
            this.recipients.addElement(rec);
            found = true;
        }
        if (!found)
        {
            int count = recipients.length();
            for (int j = 0; j < count; j++)
            {
                rec = this.recipients.elementAt(j);
                if (rec.sortOrder == sortOrder)
                {
                    found = true;
                    break;
                }
            }
        }
        if (!found)
        {
            rec = new OrderedItem(sortOrder);
            this.recipients.addElement(rec);
        }
        return rec;
    }

    /**
     * Shared with UrlParser.getTicket, which creates it on demand and returns it once set.
     */
    protected GTicketPrivate ticket;
    /**
     * Set to -1 by the UrlParser constructor to mean unset.
     */
    protected int duration;
    protected String message;
    protected GVector<ListItem> recipients;
    protected String destinationType;
    protected String destinationAddress;
    protected String destinationName;
}
