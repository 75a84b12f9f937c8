/*
 * A status check whose outcome reaches the listener passed to checkStatus.
 */
package com.briroto.android.api;

public interface GApiStatus
{
    public boolean checkStatus(GApiStatusListener listener);
}
