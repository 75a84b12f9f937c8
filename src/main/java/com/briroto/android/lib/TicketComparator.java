/*
 * Narrows Comparator to GTicket so that ticket orderings share one type.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GTicket;

import java.util.Comparator;

interface TicketComparator
        extends Comparator<GTicket> {

}
