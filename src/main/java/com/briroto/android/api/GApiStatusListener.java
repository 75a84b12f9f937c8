/*
 * Callback that receives the success flag of a GApiStatus check.
 */
package com.briroto.android.api;

public interface GApiStatusListener
{
    public void statusUpdated(boolean success);
}
