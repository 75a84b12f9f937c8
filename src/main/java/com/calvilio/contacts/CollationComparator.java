/*
 * Orders Integer positions by the collation keys stored at those positions in the shared array, so
 * a list of indexes can be sorted while each key is computed only once.
 */
package com.calvilio.contacts;

import java.text.CollationKey;
import java.util.Comparator;

final class CollationComparator implements Comparator {
    final CollationKey[] collationKeys;

    CollationComparator(CollationKey[] collationKeys) {
        this.collationKeys = collationKeys;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Integer obj1 = (Integer)obj;
        Integer ind2 = (Integer)obj2;
        int ind1 = obj1.intValue();
        int ind2v = ind2.intValue();
        return collationKeys[ind1].compareTo(collationKeys[ind2v]);
    }
}
