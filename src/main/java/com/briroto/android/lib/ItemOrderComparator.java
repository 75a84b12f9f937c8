/*
 * Orders ListItem values ascending by sortOrder. It subtracts one order from the other, so only
 * the sign of the result matters.
 */
package com.briroto.android.lib;

public class ItemOrderComparator
        implements ItemComparator {

    @Override
    public int compare(ListItem o1, ListItem o2) {
        return compareItems((ListItem) o1, (ListItem) o2);
    }

    public int compareItems(ListItem item1, ListItem item2) {
        return (item1.sortOrder - item2.sortOrder);
    }

}
