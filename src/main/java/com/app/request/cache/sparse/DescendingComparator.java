/*
 * Orders JsonRecords descending by their string keys, the reverse of AscendingComparator, for
 * sorting in SparseList.
 */
package com.app.request.cache.sparse;

import com.app.request.model.JsonRecord;

import java.util.Comparator;

/**
 * Object for comparing 2 elements & define what is bigger
 */
final class DescendingComparator implements Comparator {

    final SparseList owner;

    DescendingComparator(SparseList owner) { this.owner = owner; }

    /**
     * Swapping the operands reverses the order: for keys b and a the result is a.compareTo(b),
     * negative, so b sorts first.
     */
    @Override
    public final int compare(Object e1, Object e2) {
        JsonRecord field1 = (JsonRecord) e1;
        JsonRecord field2 = (JsonRecord) e2;

        String id1 = (String) field1.getKey();
        String id2 = (String) field2.getKey();

        return id2.compareTo(id1);
    }
}
