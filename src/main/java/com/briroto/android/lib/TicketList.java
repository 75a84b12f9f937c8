package com.briroto.android.lib;

import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GVector;

import java.util.Hashtable;

/**
 * Basic structure used to hold a list of tickets.
 */
public class TicketList implements GCommon {
    /**
     * Current tickets list version.
     */
    public long version = 0;

    /**
     * Current tickets list.
     */
    public GVector<GTicketPrivate> tickets = new GVector<>();

    /**
     * Current tickets list by ticket id.
     */
    public Hashtable<String, GTicketPrivate> ticketsById = new Hashtable<String, GTicketPrivate>();

    /**
     * Time of the last tickets update.
     */
    public long updateTime = 0;
}
