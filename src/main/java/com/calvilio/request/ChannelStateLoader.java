/*
 * Computes the channel service status off the caller's thread: it reads the owner's
 * "channelsState" global, takes its "state" text and converts it with ServiceStatus.fromLabel.
 */
package com.calvilio.request;

import com.app.observable.AsyncLoader;
import com.app.util.ServiceStatus;

final class ChannelStateLoader extends AsyncLoader {
    final UserProfileManager owner;

    ChannelStateLoader(UserProfileManager manager) {
        this.owner = manager;
    }

    @Override
    protected final Object compute() {
        return ServiceStatus.fromLabel(this.owner.getGlobal("channelsState").getData().optString("state"));
    }
}
