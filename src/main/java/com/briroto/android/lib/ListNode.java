/*
 * Declares a list node holding one value, with links to its neighbours and calls to link it before
 * or after another node.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GCommon;

/**
 * ListNode.
 *
 * Internal use only.
 */
interface ListNode<T> extends GCommon
{
	ListNode<T> getNext();
	ListNode<T> getPrevious();

	void setValue( T value );
	T getValue();

	void linkBefore( ListNode<T> nextNode );
	void linkAfter( ListNode<T> previousNode );
}
