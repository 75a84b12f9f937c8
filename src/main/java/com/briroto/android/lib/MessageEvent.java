package com.briroto.android.lib;

/**
 * A text message that carried an invite code, as told to listeners.
 */
class MessageEvent
{
    public MessageEvent(boolean incoming, long received, String code, String text)
    {
        this.incoming = incoming;
        this.received = received;
        this.code = code;
        this.text = text;
    }

    public final boolean incoming;
    public final long received;
    public final String code;
    public final String text;
}
