/*
 * Single-method callback that implementers answer through onRefresh.
 */
package com.calvilio.ui.channels;

public abstract interface RefreshListener
{
    public abstract void onRefresh();
}
