package com.briroto.android.lib;

import com.briroto.android.api.GEventSink;
import com.briroto.android.api.BrirotoFactory;
import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GMessageListener;
import com.briroto.android.hal.Helpers;

/**
 *
 * Listener for SMS messages reported by the platform layer.
 *
 */
class SmsMessageListener implements GMessageListener
{
    /**
     * Receives SMS callbacks from the platform layer. Incoming messages are acted on only while
     * the Briroto instance is started.
     */
    public SmsMessageListener(MessageHost host, GBrirotoPrivate briroto, GEventSink sink)
    {
        _messageHost = host;
        _briroto = briroto;
        _sink = sink;
    }

    @Override
    public void lastMessageFound(GCommon messageUri, long lastTime)
    {
        // Remember the TS of the last processed message
        GConfigPrivate config = (GConfigPrivate)_briroto.getConfig();
        // The stored timestamp only moves forward, and config is saved only when it changes.
        // Repeated or older reports leave it untouched.
        long oldTs = config.getContents().getLong(Helpers.staticString("g.smsTs"));
        if (lastTime > oldTs) {
            config.getContents().put(Helpers.staticString("g.smsTs"), lastTime);
            config.save();
        }
    }

    @Override
    public void messageReceived(boolean incoming, long received, String code, String text)
    {
        if (_briroto.isStarted()) {
            // First callback the event
            MessageEvent e = new MessageEvent(incoming, received, code, text);
            // Listeners get the message event before the URL is opened, so they see the message
            // first.
            _sink.eventsOccurred(_briroto, 65543, 1, e);

            // Open the URL
            GInvitePrivate invite = (GInvitePrivate)BrirotoFactory.createInvite(0, null, code);
            // createInvite may return null. openUrl is still called, with a null invite.
            if (null != invite) {
                invite.setLastViewTime(received);
            }
            _briroto.openUrl(text, 1, invite);
        }
    }

    final MessageHost _messageHost;
    private GBrirotoPrivate _briroto;
    private GEventSink _sink;
}
