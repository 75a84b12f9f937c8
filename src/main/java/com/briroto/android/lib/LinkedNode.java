/*
 * Holds one value and two links for LinkedDeque. The accessors cross over: getPrevious and
 * linkBefore use _next, while getNext and linkAfter use _prev.
 */
package com.briroto.android.lib;

class LinkedNode<Y>
    implements ListNode<Y>
{
    public LinkedNode(ListNode<Y> prev, Y value, ListNode<Y> next)
    {
        _value = value;
        _next = next;
        _prev = prev;
    }

    /// Access

    @Override
    public Y getValue()
    {
        return _value;
    }

    @Override
    public ListNode<Y> getPrevious()
    {
        // Returns the tail-side link, which is set by the constructor's next argument or by
        // linkBefore.
        return _next;
    }

    @Override
    public ListNode<Y> getNext()
    {
        return _prev;
    }

    /// Insertion

    @Override
    public void setValue(Y value)
    {
        _value = value;
    }

    @Override
    public void linkBefore(ListNode<Y> next)
    {
        _next = next;
    }

    @Override
    public void linkAfter(ListNode<Y> prev)
    {
        _prev = prev;
    }

    /// Members

    private Y _value;
    private ListNode<Y> _next;
    private ListNode<Y> _prev;
}
