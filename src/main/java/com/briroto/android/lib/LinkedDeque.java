/*
 * Keeps a doubly linked sequence whose nodes are handed back to callers, so a caller can later
 * unlink its own node in constant time with no search. The ends are held in _first and _last, and
 * a running _count tracks the size. From the first node, getPrevious steps toward the last node
 * and getNext steps back toward the first. Changes to a single node go through the private link
 * and unlink helpers, which keep both end pointers and the count in step.
 */
package com.briroto.android.lib;

/**
 * Doubly linked list that hands out its nodes to callers so they can be
 * unlinked directly. Not thread safe.
 */
class LinkedDeque<T>
    implements LinkedCollection<T>
{
    /// Constructors

    public LinkedDeque()
    {
        // Set the count to zero
        _count = 0;
    }

    /// Direct Insertion

    @Override
    public ListNode<T> addFirst(T value)
    {
        return linkFirst(value);
    }

    @Override
    public ListNode<T> addLast(T value)
    {
        return linkLast(value);
    }

    /// Direct Access

    @Override
    public ListNode<T> getFirst()
    {
        return _first;
    }

    @Override
    public ListNode<T> getLast()
    {
        return _last;
    }

    /// Direct Removal

    @Override
    public void unlink(ListNode<T> node)
    {
        // The node must be one returned by this deque and still linked in it. Its value is cleared
        // and its links to its neighbours are dropped.
        unlink2(node);
    }

    /// Collection Overrides

    @Override
    public void prune()
    {
        // Removes the first node, which is the one most recently added by addFirst. An empty deque
        // is left unchanged.
        if (null != _first) {
            unlinkFirst(_first);
        }
    }

    @Override
    public void clearHead()
    {
        // Removes the last node. An empty deque is left unchanged.
        if (null != _last) {
            unlinkLast(_last);
        }
    }

    @Override
    public boolean remove(T value)
    {
        // Object was null?
        if (null == value) {
            // Walks from the first node toward the last with getPrevious and removes only the
            // first match. A null argument matches a node holding null.
            for (ListNode<T> current = _first; null != current; current = current.getPrevious()) {
                if (null == current.getValue()) {
                    unlink2(current);
                    return true;
                }
            }
        }
        // Object was non-null
        else {
            for (ListNode<T> current = _first; null != current; current = current.getPrevious()) {
                if (value.equals(current.getValue())) {
                    unlink2(current);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void removeAll()
    {
        // The tail-side neighbour is read before the links are cut. Each node's value and both
        // links are then cleared, so a node a caller still holds no longer reaches the other nodes
        // or its old value.
        for (ListNode<T> current = _first; null != current; ) {
            ListNode<T> previous = current.getPrevious();
            current.setValue(null);
            current.linkBefore(null);
            current.linkAfter(null);
            current = previous;
        }
        _first = null;
        _last = null;
        _count = 0;
    }

    @Override
    public int size()
    {
        return _count;
    }

    /// Doubly Linked Helpers

    private ListNode<T> linkFirst(T value)
    {
        ListNode<T> next = _first;
        // The new node's tail-side link is the old first node. For example, addFirst(b) on [a]
        // gives b then a, and the next step makes a.getNext() return b.
        ListNode<T> newNode = new LinkedNode<T>(null, value, next);
        _first = newNode;
        // An empty deque gets the new node as both first and last.
        if (null == next) {
            _last = newNode;
        }
        else {
            next.linkAfter(newNode);
        }
        _count++;
        return newNode;
    }

    private ListNode<T> linkLast(T value)
    {
        ListNode<T> previous = _last;
        ListNode<T> newNode = new LinkedNode<T>(previous, value, null);
        _last = newNode;
        if (null == previous) {
            _first = newNode;
        }
        else {
            // Sets the old last node's tail-side link. After addLast(a) and addLast(b),
            // a.getPrevious() returns b and b.getNext() returns a.
            previous.linkBefore(newNode);
        }
        _count++;
        return newNode;
    }

    private T unlinkFirst(ListNode<T> current)
    {
        T element = current.getValue();
        ListNode<T> next = current.getPrevious();
        current.setValue(null);
        // Only the tail-side link needs clearing, because the first node has no head-side
        // neighbour.
        current.linkBefore(null);
        _first = next;
        if (null == next) {
            _last = null;
        }
        else {
            next.linkAfter(null);
        }
        _count--;
        return element;
    }

    private T unlinkLast(ListNode<T> current)
    {
        T element = current.getValue();
        // getNext gives the head-side neighbour, which becomes the new last node.
        ListNode<T> prev = current.getNext();
        current.setValue(null);
        current.linkAfter(null);
        _last = prev;
        if (null == prev) {
            _first = null;
        }
        else {
            prev.linkBefore(null);
        }
        _count--;
        return element;
    }

    private T unlink2(ListNode<T> current)
    {
        final T element = current.getValue();
        // prev is the head-side neighbour and next is the tail-side one. A missing side moves the
        // matching end pointer instead. For example, removing b from a,b,c links a's tail side to
        // c and c's head side to a.
        final ListNode<T> prev = current.getNext();
        final ListNode<T> next = current.getPrevious();

        // No predecessor: the successor becomes the first node
        if (null == prev) {
            _first = next;
        }
        // Predecessor exists
        else {
            prev.linkBefore(next);
            current.linkAfter(null);
        }

        // No successor: the predecessor becomes the last node
        if (null == next) {
            _last = prev;
        }
        // Successor exists
        else {
            next.linkAfter(prev);
            current.linkBefore(null);
        }

        current.setValue(null);
        _count--;
        return element;
    }

    /// Members

    private ListNode<T> _first;
    private ListNode<T> _last;
    private int _count;
}
