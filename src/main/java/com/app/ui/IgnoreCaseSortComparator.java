/*
 * Orders strings ignoring case, so beta sorts between All and Cat; insertSorted uses it, and every
 * argument must be a String.
 */
package com.app.ui;

import java.util.Comparator;

final class IgnoreCaseSortComparator implements Comparator{
    final HeadSpinnerAdapter owner;
	
	IgnoreCaseSortComparator(HeadSpinnerAdapter hsa) {
        super();
        owner = hsa;
    }

	public final int compare(Object obj, Object obj1) {
        return ((String) obj).compareToIgnoreCase((String) obj1);
    }
}
