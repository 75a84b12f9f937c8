/*
 * An async loader that loads the details fragment's channel from the profile manager using the
 * fragment's current uri.
 */
package com.calvilio.ui.channels;

import com.app.observable.AsyncLoader;

/**
 * The channel shown by a details fragment.
 */
final class ChannelDetailsHolder extends AsyncLoader {
    final ChannelDetailsFragment owner;

    ChannelDetailsHolder(ChannelDetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected final Object load() {
        // The uri is read at each load, not at construction, so a uri set after the fragment is
        // built is still used.
        return this.owner.channelDetailsLoader.getChannel(this.owner.getChannelUri());
    }
}
