/*
 * Declares a linked list of ListNode values with access to both ends, insertion at either end,
 * node unlinking, removal by value and clearing.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * LinkedCollection.
 *
 * Internal use only.
 */
interface LinkedCollection<T> extends GCommon
{
	ListNode<T> getFirst();
	ListNode<T> getLast();

	void prune();
	void clearHead();

	void unlink( ListNode<T> node );
	int size();
	ListNode<T> addLast( T value );
	ListNode<T> addFirst( T value );
	boolean remove( T value );

	void removeAll();
}
