/*
 * Loader whose load step fetches the channel for the activity's channelId through apiRef and
 * returns it as a plain Object for the caller to cast.
 */
package com.app.ui.activities;

import com.app.observable.AsyncLoader;

final class ChannelSettingsDataTask extends AsyncLoader {
    final ChannelSettingsActivity activity;

    ChannelSettingsDataTask(ChannelSettingsActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    protected final Object load() {
        return activity.apiRef.getChannel(activity.channelId);
    }
}
