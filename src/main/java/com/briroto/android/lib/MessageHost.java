package com.briroto.android.lib;

/**
 * Message center: while started it holds the listener that turns text messages carrying invite
 * codes into events and opened invites.
 */
class MessageHost implements GMessageCenter
{
    public void start(GBrirotoPrivate briroto)
    {
        _listener = new SmsMessageListener(this, briroto, briroto);
    }

    public void stop()
    {
        _listener = null;
    }

    private SmsMessageListener _listener;
}
