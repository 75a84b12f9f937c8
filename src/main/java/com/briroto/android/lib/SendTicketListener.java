/*
 * Sends a held ticket through the lite Briroto instance, with the options given at construction,
 * once a UI control finishes. The static helpers keep a notice-shown flag in the shared config
 * contents: markNoticeShown stores 1 and saves the config, and isNoticeShown counts any stored
 * value of 1 or more as shown.
 */
package com.briroto.android.lib;

import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GUiControlListener;
import com.briroto.android.lite.GBrirotoLite;
import com.briroto.android.lite.GTicketLite;

class SendTicketListener implements GUiControlListener
{
    public SendTicketListener(GBrirotoLite briroto, GTicketLite ticket, int options)
    {
        _briroto = briroto;
        _ticket = ticket;
        _options = options;
    }

    private void sendTicket()
    {
        _briroto.sendTicket(_ticket, _options);
    }

    public static boolean isNoticeShown(GBrirotoPrivate briroto)
    {
        GConfigPrivate config = (GConfigPrivate)briroto.getConfig();
        GPrimitive contents = config.getContents();
        long shown = contents.getLong(ConfigKeys.noticeShownKey());
        return shown >= 1;
    }

    public static void markNoticeShown(GBrirotoPrivate briroto)
    {
        GConfigPrivate config = (GConfigPrivate)briroto.getConfig();
        GPrimitive contents = config.getContents();
        contents.put(ConfigKeys.noticeShownKey(), 1L);
        config.save();
    }

    @Override
    public void onCompleted()
    {
        sendTicket();
    }

    @Override
    public void onCancelled()
    {
        // Cancelling sends the ticket too, so both outcomes lead to the same send.
        sendTicket();
    }

    private GTicketLite _ticket;
    private int _options;
    private GBrirotoLite _briroto;
}
