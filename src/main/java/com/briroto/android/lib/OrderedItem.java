/*
 * A ListItem that carries only a sort order, set when it is built.
 */
package com.briroto.android.lib;

class OrderedItem
        extends ListItem {
    public OrderedItem(int order) {
        sortOrder = order;
    }
}
