/*
 * Keeps an in-memory list of recent invite recipients, newest first, capped at 20 entries. Adding
 * an invite removes the first existing entry that isEqual matches, puts the new invite at the
 * front and then trims the tail. start and stop only set and clear the library reference; stop
 * leaves the list as it is.
 */
package com.briroto.android.lib;

import com.briroto.android.api.GInvite;
import com.briroto.android.core.GCommon;
import com.briroto.android.hal.GVector;

/**
 * Recent recipients of invites, most recent first, without repeats.
 */
class RecipientsManagerImpl implements GRecipientsManager
{
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
    }

    public void stop()
    {
        _briroto = null;
    }

    public void addRecipient(GInvite invite)
    {
        if (null == invite)
        {
            return;
        }
        for (int i = 0; i < _recipients.size(); ++i)
        {
            // Only the first match is removed. Every add clears its own match first, so at most
            // one equal entry is ever in the list.
            if (_recipients.elementAt(i).isEqual((GCommon)invite))
            {
                _recipients.removeElementAt(i);
                break;
            }
        }
        _recipients.insertElementAt(invite, 0);
        // Example: with 20 entries and a new recipient, the insert makes 21, and setSize drops the
        // last entry, which is the oldest.
        if (_recipients.size() > MAX_RECIPIENTS)
        {
            _recipients.setSize(MAX_RECIPIENTS);
        }
    }

    private static final int MAX_RECIPIENTS = 20;
    private GBrirotoPrivate _briroto;
    private final GVector<GInvite> _recipients = new GVector<GInvite>();
}
