/*
 * Orders integer indices by the collation keys at those positions, so the indices can be sorted
 * instead of the keyed records.
 */
package com.calvilio.request;

import java.text.CollationKey;
import java.util.Comparator;

final class CollationKeyComparator implements Comparator<Integer> {

   final CollationKey[] keys;

   CollationKeyComparator(final CollationKey[] keys) {
      this.keys = keys;
   }

   @Override
   public final int compare(final Integer idx1, final Integer idx2) {
      return this.keys[idx1].compareTo(this.keys[idx2]);
   }
}
