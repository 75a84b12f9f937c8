/*
 * Orders strings ignoring case for setItemsWithPinned; anything other than a String throws
 * ClassCastException.
 */
package com.app.ui;

import java.util.Comparator;

final class IgnoreCaseComparator implements Comparator{
    final HeadSpinnerAdapter owner;

    IgnoreCaseComparator(HeadSpinnerAdapter adapter) {
        owner = adapter;
    }

    public final int compare(Object obj, Object obj1) {
        return ((String)obj).compareToIgnoreCase((String)obj1);
    }
}
