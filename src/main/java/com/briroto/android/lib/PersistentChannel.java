package com.briroto.android.lib;

import com.briroto.android.core.GHandler;

/**
 * Channel to the background service; its notifier is the handler that gets told of changes.
 */
public class PersistentChannel
{
    public PersistentChannel(GHandler notifier)
    {
        _notifier = notifier;
    }

    private final GHandler _notifier;
}
