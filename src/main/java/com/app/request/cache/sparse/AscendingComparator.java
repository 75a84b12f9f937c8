/*
 * Orders JsonRecords ascending by their string keys with String.compareTo, for sorting in
 * SparseList.
 */
package com.app.request.cache.sparse;

import com.app.request.model.JsonRecord;

import java.util.Comparator;

/**
 * Object for comparing 2 elements & define what is bigger
 */
final class AscendingComparator implements Comparator {

    final SparseList owner;

    AscendingComparator(SparseList owner) { this.owner = owner; }

    /**
     * Lexicographic, so a key "10" sorts before "9".
     */
    @Override
    public final int compare(Object e1, Object e2) {
        JsonRecord field1 = (JsonRecord) e1;
        JsonRecord field2 = (JsonRecord) e2;

        String id1 = (String) field1.getKey();
        String id2 = (String) field2.getKey();

        return id1.compareTo(id2);
    }
}
