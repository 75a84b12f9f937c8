/*
 * Receives sent or received messages with time, code and text, plus the newest message's time.
 */
package com.briroto.android.hal;

import com.briroto.android.core.GCommon;

public interface GMessageListener extends GCommon
{
    public void lastMessageFound(GCommon messageUri, long lastTime);
    public void messageReceived(boolean incoming, long received, String code, String text);
}
