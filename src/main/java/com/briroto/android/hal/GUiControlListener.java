/*
 * Notified once a UI step either completes or is cancelled.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GUiControlListener extends GCommon
{
    public void onCompleted();
    public void onCancelled();
}
