/*
 * Narrows Comparator to ListItem so that item orderings share one type.
 */
package com.briroto.android.lib;

import java.util.Comparator;

interface ItemComparator
        extends Comparator<ListItem> {

}
