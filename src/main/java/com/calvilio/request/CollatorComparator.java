/*
 * Adapts a java.text.Collator to the Comparator interface, so locale-aware string comparison can
 * drive array binary searches and sorts.
 */
package com.calvilio.request;

import java.text.Collator;
import java.util.Comparator;

final class CollatorComparator implements Comparator<String> {

   final Collator collator;

   CollatorComparator(final Collator collator) {
      this.collator = collator;
   }

   @Override
   public final int compare(final String obj1, final String obj2) {
      return this.collator.compare(obj1, obj2);
   }
}
